/*
 * Animates flower bitmaps that drift leftward and downward from the top-right of the view while
 * they spin, scale and fade. Each constructor runs init(), which creates an empty item list,
 * starts a worker thread and decodes four bitmaps. Items are added only through insertItem(). Once
 * startLoading() clears the pause flag, the worker steps every item about every 30 ms and posts to
 * a Handler that invalidates the view, and onDraw() paints each item with its own matrix and
 * paint. Stepping, drawing and inserting all synchronize on the view, so they never run at the
 * same time.
 */
package hi.gg.higg.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import hi.gg.higg.HiggApplication;
import hi.gg.higg.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 飞翔的花
 */
public class FloatAnimationView extends View {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FloatAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Field initializers, including run and mHandler, have already run by this point, so the
        // thread init() starts already has its Runnable and Handler.
        init();
    }

    public FloatAnimationView(Context context) {
        super(context);
        init();
    }

    public FloatAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void startLoading() {
        isPause = false;
    }

    List<AnimationItem> items;

    /**
     * Upper size bounds used by reset(): widths fall in 25..49 and heights in 20..39.
     */
    private int itemMaxWidth = 50;
    private int itemMaxHeight = 40;

    protected Random rand = new Random();

    private Bitmap bitmaps[] = new Bitmap[4];
    /**
     * The worker sets this true when it starts, and onDetachedFromWindow() sets it false; the loop
     * runs while it is true. It is volatile so the worker sees the write made on the UI thread.
     */
    private volatile boolean running = false;
    /**
     * Starts paused, so the worker does no frame work until startLoading() is called. Until the
     * view is laid out at the 4 by 5 px that reset() needs, it waits the same way.
     */
    private volatile boolean isPause = true;

    private void init() {
        running = false;
        items = new ArrayList<>();

        spriteThread = new Thread(run);
        spriteThread.start();

        bitmaps[0] = BitmapFactory.decodeResource(HiggApplication.getInstance().getResources(), R.drawable.f_1);
        bitmaps[1] = BitmapFactory.decodeResource(HiggApplication.getInstance().getResources(), R.drawable.f_2);
        bitmaps[2] = BitmapFactory.decodeResource(HiggApplication.getInstance().getResources(), R.drawable.f_3);
        bitmaps[3] = BitmapFactory.decodeResource(HiggApplication.getInstance().getResources(), R.drawable.f_4);


    }

    private Thread spriteThread;
    /**
     * While the view is paused or too small, the loop polls every 100 ms. Otherwise it steps all
     * items, asks the UI thread to redraw, and sleeps out the rest of a 30 ms frame.
     */
    private Runnable run = new Runnable() {
        public void run() {
            running = true;
            while (running) {
                if (isPause || getWidth() < 4 || getHeight() < 5) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // An interrupt during the idle wait is ignored, so here only running going
                        // false ends the loop.
                        ;
                    }
                    continue;
                }
                long curTime = System.currentTimeMillis();
                itemsMove();
                // invalidate() belongs on the UI thread, so the worker sends a message and
                // mHandler calls it there.
                mHandler.sendEmptyMessage(0); // 通知刷屏
                curTime = System.currentTimeMillis() - curTime;
                // Keeps frames about 30 ms apart. A step that took 8 ms sleeps 22 ms; a step that
                // took 30 ms or more does not sleep.
                if (curTime < 30) {
                    try {
                        Thread.sleep(30 - curTime);
                    } catch (InterruptedException e) {
                        // An interrupt during the frame sleep ends the worker, unlike one during
                        // the idle wait.
                        break;
                    }
                }
            }
        }
    };

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the view.
     * Every message redraws, whatever its what.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            invalidate();
        }
    };

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < items.size(); i++) {
            items.get(i).draw(canvas);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
    }

    /**
     * Runs on the worker thread; the shared lock keeps onDraw() from reading a matrix in the
     * middle of an update.
     */
    private synchronized void itemsMove() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).move();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private class AnimationItem {
        // 花朵当前位置
        private Rect itemPos = new Rect();
        Bitmap currentBitmap;
        Paint paint = new Paint();
        private int count = 0;
        Matrix matrix = new Matrix();

        // 花朵旋转角度值，速率和加速率
        private float rotateValue;
        private float rotateSpeed;
        private float rotateAccelera;

        // 花朵缩放比例，速率和加速率
        private float scaleValue;
        private float scaleSpeed;
        private float scaleAccelera;

        // 花朵移动X轴方向速率和加速率
        private float posSpeedX;
        private float posAcceleraX;

        // 花朵移动Y轴方向速率和加速率
        private float posSpeedY;
        private float posAcceleraY;

        public void AnimationItem() {
            reset();
        }

        public void draw(Canvas canvas) {
            if (currentBitmap == null) {
                reset();
            }
            canvas.drawBitmap(currentBitmap, matrix, paint);
        }

        /**
         * Advances one frame. It moves by the current speeds, clamps them, and respawns the item
         * if it left the view or shrank away. Only then does it apply the accelerations and
         * rebuild the matrix.
         */
        public void move() {
            // Rect fields are int, so the compound assignment adds in double and truncates toward
            // zero; the jitter nextFloat() - 1.0 lies in [-1, 0). Example: left 100, posSpeedX -1
            // and nextFloat 0.4 give 98.4, stored as 98.
            itemPos.left += posSpeedX + rand.nextFloat() - 1.0;
            itemPos.top += posSpeedY + rand.nextFloat() - 1.0;

            // Keeps the horizontal speed from turning positive and the vertical speed from turning
            // negative, so flowers keep heading left and down.
            if (posSpeedX > 0) {
                posSpeedX = -2;
            }
            if (posSpeedY < 0) {
                posSpeedY = 2;
            }

            // Falling faster than 10 drops the speed to 5 and cuts the vertical acceleration to
            // 30%; beyond ±10 degrees per step, the spin restarts at 0 the same way.
            if (posSpeedY > 10) {
                posSpeedY = 5;
                posAcceleraY *= 0.3;
            }
            if (rotateSpeed > 10 || rotateSpeed < -10) {
                rotateSpeed = 0;
                rotateAccelera *= 0.3;
            }
            // At scale 1.5 the scale acceleration flips sign, so growth slows and turns into
            // shrinking.
            if (scaleValue > 1.5) {
                scaleValue = 1.5f;
                scaleAccelera *= -1;
            }

            // The item respawns if it is past the left, right or bottom edge, or scaled below
            // 0.001; the top edge is not checked.
            if (itemPos.left < 0 || itemPos.left > getWidth() || itemPos.top > getHeight() || scaleValue < 0.001) {
                reset();
            }

            posSpeedX += posAcceleraX;
            posSpeedY += posAcceleraY;
            scaleValue += scaleSpeed;
            scaleSpeed += scaleAccelera;
            rotateValue += rotateSpeed;
            rotateSpeed += rotateAccelera;

            // Translates to the top-left corner, then rotates and scales about the bitmap's centre
            // measured from that corner, using the bitmap's pixel size.
            matrix.setTranslate(itemPos.left, itemPos.top);
            matrix.postRotate(rotateValue, itemPos.left + currentBitmap.getWidth() / 2, itemPos.top + currentBitmap.getHeight() / 2);
            matrix.postScale(scaleValue, scaleValue, itemPos.left + currentBitmap.getWidth() / 2, itemPos.top + currentBitmap.getHeight() / 2);
        }

        /**
         * nextInt throws for a bound of 0, hence the 4 by 5 minimum. Example: a 400 by 800 view
         * gives x in 300..399 and y in 0..159.
         */
        private void reset() {
            int x = getWidth() * 3 / 4 + rand.nextInt(getWidth() / 4);
            int y = rand.nextInt(getHeight() / 5);

            int w = (itemMaxWidth / 2 + rand.nextInt(itemMaxWidth / 2));
            int h = (itemMaxHeight / 2 + rand.nextInt(itemMaxHeight / 2));

            itemPos.left = x;
            itemPos.top = y;
            itemPos.right = x + w;
            itemPos.bottom = y + h;

            // With the current maxima, w/20 is 1 or 2 and h/20 is 1, so once speedX is capped at
            // speedY both speeds are 1. The zero guards apply only with smaller maxima.
            int speedX = w / 20;
            int speedY = h / 20;
            if (speedX == 0) {
                speedX = 1;
            }
            if (speedY == 0) {
                speedY = 1;
            }
            if (speedX > speedY) {
                speedX = speedY;
            }
            posSpeedX = -speedX;
            posSpeedY = speedY;

            currentBitmap = bitmaps[rand.nextInt(bitmaps.length)];

            matrix.reset();
            // Start angle 0..359, spin speed 0..2 degrees per step, spin acceleration in [-0.0125,
            // 0.0125).
            rotateValue = rand.nextInt(360);
            rotateSpeed = rand.nextInt(3);
            rotateAccelera = (float) ((float) (rand.nextFloat() - 0.5) / 40.0);

            scaleValue = rand.nextFloat();
            scaleSpeed = (float) ((float) (rand.nextFloat() - 0.5) * 0.01);
            scaleAccelera = (float) ((float) (rand.nextFloat() - 0.5) * 0.0001);

            // X acceleration lies in [-0.05, 0.05); Y acceleration lies in [-0.03, 0.07), so most
            // flowers speed up as they fall.
            posAcceleraX = (float) ((rand.nextFloat() - 0.5) * 0.1);
            posAcceleraY = (float) ((rand.nextFloat() - 0.3) * 0.1);

            // Alpha 128..255, so every flower is at least half opaque.
            paint.setAlpha(128 + rand.nextInt(128));
            count = 0;
        }
    }

    /**
     * Holds the view lock so the list never grows while the worker or onDraw() is iterating it.
     */
    public synchronized void insertItem() {
        items.add(new AnimationItem());
    }
}
