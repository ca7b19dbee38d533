/*
 * Animates small icon sprites on a transparent SurfaceView using a background render thread.
 * Callers add sprites in batches of ten with insertRight or insertLeft, and they start moving once
 * startLoading clears the pause flag. Each frame, the thread clears the canvas, draws every item
 * through its matrix, then calls itemsMove. itemsMove advances each item through the scale,
 * horizontal, vertical and top phases and drops items that rise above the view. The item list and
 * the volatile flags are shared between the caller's thread and the render thread.
 */
package hi.gg.higg.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import hi.gg.higg.HiggApplication;
import hi.gg.higg.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class LoveAnimationView extends SurfaceView {

    private int itemMaxWidth = 20;
    private int itemMaxHeight = 15;
    /**
     * The number of items each insert call adds; reset also uses it as the base for spreading out
     * start positions.
     */
    private int ITEM_CONT_PRE_ADDED = 10;

    List<AnimationItem> items;
    protected Random rand = new Random();
    private SurfaceHolder surfaceHolder;
    private Bitmap[] bitmaps = new Bitmap[8];
    private Thread spriteThread;

    /**
     * Set once the surface has been destroyed, so a later surfaceCreated resumes the existing
     * thread instead of starting it again.
     */
    boolean isBackground = false;

    /**
     * Both flags are volatile because they are written on the UI thread and read by the render
     * loop.
     */
    private volatile boolean running = false;
    private volatile boolean isPause = true;

    public LoveAnimationView(Context context) {
        super(context);
        init();
    }

    public LoveAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoveAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoveAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The render loop only draws and moves items while isPause is false, and it starts as true.
     */
    public void startLoading() {
        isPause = false;
    }

    public void insertRight() {
        for (int i = 0; i < ITEM_CONT_PRE_ADDED; i++) {
            // Passing the current list size as the index staggers each new item's start X in
            // reset.
            items.add(new AnimationItem(true, items.size()));
        }
    }

    public void insertLeft() {
        for (int i = 0; i < ITEM_CONT_PRE_ADDED; i++) {
            items.add(new AnimationItem(false, items.size()));
        }
    }

    private void init() {
        running = false;
        // Synchronized because insert calls add items while the render thread reads and removes
        // them.
        items = Collections.synchronizedList(new ArrayList<AnimationItem>());
        // The thread is created once here but is only started from surfaceCreated.
        spriteThread = new Thread(run);
        surfaceHolder = this.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (isBackground) {
                    isPause = false;
                } else {
                    spriteThread.start();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Pausing, rather than stopping, keeps the thread alive so a recreated surface can
                // resume it.
                isPause = true;
                isBackground = true;
            }
        });
        bitmaps[0] = BitmapFactory.decodeResource(HiggApplication.getInstance().getResources(), R.drawable.praise_1);
        bitmaps[1] = BitmapFactory.decodeResource(HiggApplication.getInstance().getResources(), R.drawable.praise_2);
        bitmaps[2] = BitmapFactory.decodeResource(HiggApplication.getInstance().getResources(), R.drawable.praise_3);
        bitmaps[3] = BitmapFactory.decodeResource(HiggApplication.getInstance().getResources(), R.drawable.praise_4);
        bitmaps[4] = BitmapFactory.decodeResource(HiggApplication.getInstance().getResources(), R.drawable.praise_5);
        bitmaps[5] = BitmapFactory.decodeResource(HiggApplication.getInstance().getResources(), R.drawable.praise_6);
        bitmaps[6] = BitmapFactory.decodeResource(HiggApplication.getInstance().getResources(), R.drawable.praise_7);
        bitmaps[7] = BitmapFactory.decodeResource(HiggApplication.getInstance().getResources(), R.drawable.praise_8);
        // The first bitmap's size is the layout unit for every item's start and target positions.
        itemMaxWidth = bitmaps[0].getWidth();
        itemMaxHeight = bitmaps[0].getHeight();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the while loop, so the thread exits after its current frame or sleep.
        running = false;
    }

    private Runnable run = new Runnable() {
        public void run() {
            running = true;
            while (running) {
                // While paused, the loop polls every 100 ms without touching the canvas.
                if (isPause) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        continue;
                    }
                    continue;
                }
                long curTime = System.currentTimeMillis();
                Canvas canvas = getHolder().lockCanvas();
                if (canvas != null) {
                    // 锁定画布
                    synchronized (getHolder()) {
                        // The canvas is cleared to transparent every frame because the sprites
                        // move.
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        // Items are drawn from last to first, so earlier items end up painted on
                        // top.
                        for (int i = items.size() - 1; i >= 0; i--) {
                            AnimationItem an = items.get(i);
                            if (an != null) {
                                an.draw(canvas);
                            }
                        }
                    }
                    // 确保对画布内容的改变，并且让新的内容公开看到。
                    getHolder().unlockCanvasAndPost(canvas);
                }
                // 移动所有图标
                itemsMove();
                // 每帧至少 30 毫秒
                curTime = System.currentTimeMillis() - curTime;
                // This pads each frame to at least 30 ms: if drawing and moving took 12 ms, the
                // thread sleeps 18 ms, and at 30 ms or more it does not sleep.
                if (curTime >= 30)
                    continue;
                try {
                    Thread.sleep(30 - curTime);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    };

    /**
     * After removing an item, i is decremented so the element that shifts into slot i is not
     * skipped.
     */
    private void itemsMove() {
        for (int i = 0; i < items.size(); i++) {
            AnimationItem an = items.get(i);
            if (an == null) {
                items.remove(i--);
            } else {
                an.move();
                if (an.isOuted) {
                    items.remove(i--);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private class AnimationItem {
        public boolean isOuted = false;
        private int count = 0;
        private boolean isRightItem = false;
        private int index;
        private float posSpeedX;
        private float posSpeedY;
        private float currentRotate;
        private float destRotate;
        private float posAcceleraX;
        private float posAcceleraY;
        private int alpha;
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        private float scaleSpeed;// 缩放速度
        private float scaleValue;
        private float scaleAccelera;// 缩放加速
        Bitmap currentBitmap;
        private float itemPosX;
        private float itemPosY;
        private int destFloatPosY;
        private int destPosX;

        /**
         * Every item begins in the scale phase; reset returns it there.
         */
        private ItemState mState = ItemState.ITEM_STATE_SCALE;

        public AnimationItem(boolean isRightItem, int index) {
            super();
            this.isRightItem = isRightItem;
            this.index = index;
            reset();
        }

        /**
         * This draws with the matrix built by the most recent move call.
         */
        public void draw(Canvas canvas) {
            if (currentBitmap == null)
                reset();
            canvas.drawBitmap(currentBitmap, matrix, paint);
        }

        public void move() {
            if (mState == ItemState.ITEM_STATE_SCALE) {
                // The scale grows by 0.1 per frame with slight vertical jitter, reaching full size
                // after about ten frames.
                scaleValue += 0.1;
                itemPosY += rand.nextFloat() - 0.5;
                if (scaleValue >= 1) {
                    mState = ItemState.ITEM_STATE_HORIZONTAL;
                }
            } else if (mState == ItemState.ITEM_STATE_HORIZONTAL) {
                // The horizontal speed is -5 for right items and 5 for left items, plus jitter in
                // [-0.5, 0.5). The phase ends once the item passes destPosX.
                itemPosX += posSpeedX + rand.nextFloat() - 0.5;
                itemPosY += rand.nextFloat() - 0.3;
                if (isRightItem) {
                    if (itemPosX < destPosX)
                        mState = ItemState.ITEM_STATE_VERTICAL;
                } else {
                    if (itemPosX > destPosX)
                        mState = ItemState.ITEM_STATE_VERTICAL;
                }

            } else if (mState == ItemState.ITEM_STATE_VERTICAL) {
                // posSpeedY starts at -5 and grows 5% per frame (-5, -5.25, -5.51, ...), so the
                // upward climb speeds up.
                itemPosY += posSpeedY + rand.nextFloat() - 0.5;
                posSpeedY += posSpeedY / 20;
                if (itemPosY < destFloatPosY) {
                    mState = ItemState.ITEM_STATE_TOP;
                    // The drift speed is random and scaled by sqrt(size + index + 10). For
                    // example, with size 10 and index 5 this is sqrt(25) = 5, giving a drift in
                    // [-2.5, 2.5). destRotate is -atan(drift/speedY) in degrees, which tilts the
                    // sprite along its path.
                    posSpeedX = (float) ((rand.nextFloat() - 0.5) * Math.sqrt(items.size() + index + 10));
                    float f = posSpeedX / posSpeedY;
                    destRotate = (float) Math.atan(f);
                    destRotate = (float) Math.toDegrees(-destRotate);
                }
            } else if (ItemState.ITEM_STATE_TOP == mState) {//to top
                itemPosY += posSpeedY + rand.nextFloat() - 0.5;
                itemPosX += posSpeedX;
                // While the item rises, its scale grows by |posSpeedX|/180 each frame.
                scaleValue += Math.abs((float) (posSpeedX / 180f));
                // alpha/2 is integer division. With alpha 200 this gives 300 - 100*scale: 200 at
                // scale 1, 100 at scale 2 and 0 at scale 3. The result is then clamped to 0..255.
                float alphaValue = (alpha - ((alpha / 2) * scaleValue - alpha / 2));
                if (alphaValue < 0) {
                    alphaValue = 0;
                }
                if (alphaValue > 255f) {
                    alphaValue = 255f;
                }
                paint.setAlpha((int) alphaValue);
                // Rotation steps by destRotate/8 until its magnitude reaches the target, and it
                // can overshoot by part of one step.
                if (Math.abs(currentRotate) < Math.abs(destRotate)) {
                    currentRotate += (destRotate / 8);
                }
                // Items flagged here are removed by itemsMove after this call.
                if (itemPosY < 0) {
                    isOuted = true;
                }
            }

            // The matrix is rebuilt every frame: translate first, then rotate and scale about the
            // bitmap's centre at its current position.
            matrix.setTranslate(itemPosX, itemPosY);

            if (currentRotate != 0)
                matrix.postRotate(currentRotate, itemPosX + currentBitmap.getWidth() / 2,
                        itemPosY + currentBitmap.getHeight() / 2);

            matrix.postScale(scaleValue, scaleValue, itemPosX + currentBitmap.getWidth() / 2,
                    itemPosY + currentBitmap.getHeight() / 2);

        }

        private void reset() {
            isOuted = false;
            // Items start two bitmap heights above the bottom edge. getWidth and getHeight are 0
            // until the view has been laid out.
            int startY = getHeight() - itemMaxHeight * 2;
            int startX = 0;
            int maxOffsetX = itemMaxWidth;
            int maxOffsetY = itemMaxHeight;
            mState = ItemState.ITEM_STATE_SCALE;
            if (isRightItem) {
                // The offset is (index % 9) * 2w / 10. For example, with w = 40, view width 1080
                // and index 12: 3*80/10 = 24, so startX = 1080 - 200 + 24 = 904. Left items mirror
                // this to 200 - 24 = 176.
                startX = getWidth() - 5 * itemMaxWidth + (index % (ITEM_CONT_PRE_ADDED - 1) * itemMaxWidth * 2) / ITEM_CONT_PRE_ADDED;
                posSpeedX = -5;
            } else {
                startX = 5 * itemMaxWidth - (index % (ITEM_CONT_PRE_ADDED - 1) * itemMaxWidth * 2) / ITEM_CONT_PRE_ADDED;
                posSpeedX = 5;
            }
            // rand.nextFloat() - 1.0 lies in [-1, 0), so the target X lands between the centre
            // minus 2w and the centre.
            destPosX = (int) (getWidth() / 2 + 2 * itemMaxWidth * (rand.nextFloat() - 1.0));

            posSpeedY = -5;
            itemPosX = startX;
            itemPosY = startY + rand.nextFloat() * 2;
            currentRotate = 0;
            // The item stops climbing between mid-height and mid-height plus a fifth of the
            // height. Random.nextInt throws if getHeight()/5 is 0.
            destFloatPosY = getHeight() / 2 + rand.nextInt(getHeight() / 5);
            scaleValue = 0;
            scaleSpeed = (float) ((float) (rand.nextFloat() - 0.5) * 0.01);
            scaleAccelera = (float) ((float) (rand.nextFloat() - 0.5) * 0.0001);
            posAcceleraX = (float) (0.1 * (rand.nextFloat() - 0.5));
            posAcceleraY = (float) (0.1 * (rand.nextFloat() - 0.3));
            // Base alpha is random in 128..255.
            alpha = rand.nextInt(128) + 128;
            paint.setAlpha(alpha);
            matrix.reset();
            // Each item gets one of the eight bitmaps at random.
            currentBitmap = bitmaps[rand.nextInt(bitmaps.length)];
            count = 0;
        }
    }

    /**
     * Items pass through these phases in declaration order.
     */
    enum ItemState {ITEM_STATE_SCALE, ITEM_STATE_HORIZONTAL, ITEM_STATE_VERTICAL, ITEM_STATE_TOP;}
}
