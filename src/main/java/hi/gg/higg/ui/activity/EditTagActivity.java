/*
 * Lets the user choose up to three tags from a grid of forty-three buttons and sends the choice to
 * the server. onCreate renumbers the buttons 1 to 43, reads the profile fields passed in the
 * intent, and replays any stored tags as clicks. Every selection change goes through clickHandler
 * and updateview, which share tagquantity and the three edit_tag_int slot fields. Each slot holds
 * the id of the button shown in it, or 0 when empty, and filled slots stay packed from the first.
 * puttag joins the slot texts, and updatetag posts them with the other profile fields, closing the
 * screen on success.
 */
package hi.gg.higg.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import hi.gg.higg.HiggApplication;
import hi.gg.higg.R;
import hi.gg.higg.base.api.UserApi;
import hi.gg.higg.base.data.BaseResult;
import hi.gg.higg.base.utils.GSONUtil;
import hi.gg.higg.base.utils.StaticGlobal;
import hi.gg.higg.ui.view.FontTextView;

import org.apache.http.Header;

public class EditTagActivity extends BaseActivity{

    @InjectView(R.id.tag_1)	Button tag_1;
    @InjectView(R.id.tag_2)	Button tag_2;
    @InjectView(R.id.tag_3)	Button tag_3;
    @InjectView(R.id.tag_4)	Button tag_4;
    @InjectView(R.id.tag_5)	Button tag_5;
    @InjectView(R.id.tag_6)	Button tag_6;
    @InjectView(R.id.tag_7)	Button tag_7;
    @InjectView(R.id.tag_8)	Button tag_8;
    @InjectView(R.id.tag_9)	Button tag_9;
    @InjectView(R.id.tag_10)	Button tag_10;
    @InjectView(R.id.tag_11)	Button tag_11;
    @InjectView(R.id.tag_12)	Button tag_12;
    @InjectView(R.id.tag_13)	Button tag_13;
    @InjectView(R.id.tag_14)	Button tag_14;
    @InjectView(R.id.tag_15)	Button tag_15;
    @InjectView(R.id.tag_16)	Button tag_16;
    @InjectView(R.id.tag_17)	Button tag_17;
    @InjectView(R.id.tag_18)	Button tag_18;
    @InjectView(R.id.tag_19)	Button tag_19;
    @InjectView(R.id.tag_20)	Button tag_20;
    @InjectView(R.id.tag_21)	Button tag_21;
    @InjectView(R.id.tag_22)	Button tag_22;
    @InjectView(R.id.tag_23)	Button tag_23;
    @InjectView(R.id.tag_24)	Button tag_24;
    @InjectView(R.id.tag_25)	Button tag_25;
    @InjectView(R.id.tag_26)	Button tag_26;
    @InjectView(R.id.tag_27)	Button tag_27;
    @InjectView(R.id.tag_28)	Button tag_28;
    @InjectView(R.id.tag_29)	Button tag_29;
    @InjectView(R.id.tag_30)	Button tag_30;
    @InjectView(R.id.tag_31)	Button tag_31;
    @InjectView(R.id.tag_32)	Button tag_32;
    @InjectView(R.id.tag_33)	Button tag_33;
    @InjectView(R.id.tag_34)	Button tag_34;
    @InjectView(R.id.tag_35)	Button tag_35;
    @InjectView(R.id.tag_36)	Button tag_36;
    @InjectView(R.id.tag_37)	Button tag_37;
    @InjectView(R.id.tag_38)	Button tag_38;
    @InjectView(R.id.tag_39)	Button tag_39;
    @InjectView(R.id.tag_40)	Button tag_40;
    @InjectView(R.id.tag_41)	Button tag_41;
    @InjectView(R.id.tag_42)	Button tag_42;
    @InjectView(R.id.tag_43)	Button tag_43;
    @InjectView(R.id.edit_tag_1)	Button edit_tag_1;
    @InjectView(R.id.edit_tag_2)	Button edit_tag_2;
    @InjectView(R.id.edit_tag_3)	Button edit_tag_3;
    @InjectView(R.id.tag_quantity)	TextView tag_quantity;
    @InjectView(R.id.put_tag)	Button put_tag;
    @InjectView(R.id.tag)	FrameLayout tag;

    public String mTag = "高富帅,白富美,24K纯金土豪,技术狂人,文艺青年,潮流达人,有钱任性,萌萌哒,二次元,软妹子,女汉子,御姐," +
            "萝莉,工作狂,公益,运动,旅游,健身,动漫,游戏,唱歌,户外,美剧,韩剧,摄影,摇滚,电影,读书,探险,画画,外语,舞蹈,创意设计," +
            "器乐,金融投资,企业管理,编程,表演,写作,教书育人,治病救人,法律,烹饪";									//	所有标签的字符串格式
    /**
     * One more than the number of selected tags, which is the number of the next slot to fill;
     * quantity subtracts one for display.
     */
    public int tagquantity = 1;
    public String usertag;
    /**
     * Holds the tag buttons in id order, so index i holds the button whose id is i+1.
     */
    public Button[] buttonArray;
    /**
     * Stored tags split from usertag; only set when usertag is non-empty.
     */
    public String[] gettag;
    public String nickname;
    public String signature;
    public String gender;
    /**
     * Id of the button shown in slot 1, or 0 when the slot is empty. Tag ids start at 1, so 0
     * never collides with a real button; slots 2 and 3 follow the same rule.
     */
    public int edit_tag_int_1;
    public int edit_tag_int_2;
    public int edit_tag_int_3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag);
        // Small custom ids replace the layout ids so a slot can record which button fills it,
        // leaving 0 free to mean empty.
        tag_1.setId(1);
        tag_2.setId(2);
        tag_3.setId(3);
        tag_4.setId(4);
        tag_5.setId(5);
        tag_6.setId(6);
        tag_7.setId(7);
        tag_8.setId(8);
        tag_9.setId(9);
        tag_10.setId(10);
        tag_11.setId(11);
        tag_12.setId(12);
        tag_13.setId(13);
        tag_14.setId(14);
        tag_15.setId(15);
        tag_16.setId(16);
        tag_17.setId(17);
        tag_18.setId(18);
        tag_19.setId(19);
        tag_20.setId(20);
        tag_21.setId(21);
        tag_22.setId(22);
        tag_23.setId(23);
        tag_24.setId(24);
        tag_25.setId(25);
        tag_26.setId(26);
        tag_27.setId(27);
        tag_28.setId(28);
        tag_29.setId(29);
        tag_30.setId(30);
        tag_31.setId(31);
        tag_32.setId(32);
        tag_33.setId(33);
        tag_34.setId(34);
        tag_35.setId(35);
        tag_36.setId(36);
        tag_37.setId(37);
        tag_38.setId(38);
        tag_39.setId(39);
        tag_40.setId(40);
        tag_41.setId(41);
        tag_42.setId(42);
        tag_43.setId(43);
        FontTextView.applyAllFont(this, tag);
        buttonArray = new Button[] {tag_1,tag_2,tag_3,tag_4,tag_5,tag_6,tag_7,tag_8,tag_9,tag_10,tag_11,tag_12,tag_13,tag_14,tag_15,tag_16,tag_17,tag_18,tag_19,tag_20,
                tag_21,tag_22,tag_23,tag_24,tag_25,tag_26,tag_27,tag_28,tag_29,tag_30,tag_31,tag_32,tag_33,tag_34,tag_35,tag_36,tag_37,tag_38,tag_39,tag_40,tag_41,tag_42,tag_43};
        // The intent must carry extras; getExtras returns null when there are none, and the reads
        // below need a bundle.
        Bundle bundle = getIntent().getExtras();
        nickname = bundle.getString("nickname");
        usertag = bundle.getString("usertag");
        signature = bundle.getString("signature");
        gender = bundle.getString("gender");
        if(usertag != null && !usertag.equals("")){	//	如果 user 已经存在自己的标签，显示出标签
            gettag = new String[] {};
            // Each stored tag is replayed as a click, which rebuilds the slots the same way a user
            // would. split drops trailing empty strings, so a saved value like "A,B," with its
            // third slot empty yields two tags.
            gettag = usertag.split(",");
            init();
        }
        // Runs after init, so in the English case the size 10 set here replaces the 5 set in
        // getbuttontext.
        getbuttonsize();
    }

    // smaller text when the tag labels are in English
    public void getbuttonsize(){
        for(int i = 0;i < buttonArray.length; i++){
            // Only the first button's text is checked, and that one result decides the size for
            // every button.
            if(buttonArray [0].getText().toString().equals("Prince")){
                buttonArray[i].setTextSize(10);
            }
        }
    }

    public void init(){
        // A stored tag that matches no button is skipped. A tag stored twice would select its
        // button and then deselect it.
        for(int j = 0;j < gettag.length; j++){
            getbuttontext(gettag[j]);
        }
    }

    @Override
    protected void onNavigationClick(View view) {
        // Leaves without saving; only puttag sends changes.
        this.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning false keeps the options menu from being shown.
        return false;
    }

    public void getbuttontext(String btncontext) {
        for(int j = 0;j < buttonArray.length; j++){
            if(buttonArray [0].getText().toString().equals("Prince")){
                buttonArray[j].setTextSize(5);
            }
            // Each match is handled exactly as if the user had tapped that button.
            if(buttonArray[j].getText().equals(btncontext)){
                clickHandler(buttonArray[j]);
            }
        }
    }

    /**
     * Toggles a tag. A button already in a slot is removed by updateview, which returns 0;
     * otherwise the button fills the slot chosen by tagquantity. Example: slots hold ids 5 and 9
     * and tagquantity is 3. Tapping id 12 reaches case 3, fills slot 3 and sets tagquantity to 4,
     * and the label then shows 3.
     */
    public void clickHandler(View view) {
        // Snapshot taken before updateview, which may lower tagquantity on a removal.
        int tagbefore = tagquantity;

        int i;
        String temp;
        Button btn = (Button) view;
        i = view.getId();
        int ret = updateview(btn, i,tagbefore);
        if(ret == 1){
            temp = btn.getText().toString();
            quantity(tagquantity);

            switch(tagquantity){
                case 1:
                    btn.setSelected(true);
                    edit_tag_1.setText(temp);
                    edit_tag_1.setVisibility(View.VISIBLE);
                    edit_tag_int_1 = view.getId();
                    // updateview left the count unchanged on this path, so tagbefore equals
                    // tagquantity and each add steps it by exactly one.
                    tagquantity = tagbefore+1;
                    break;
                case 2:
                    btn.setSelected(true);
                    edit_tag_2.setText(temp);
                    edit_tag_2.setVisibility(View.VISIBLE);
                    edit_tag_int_2 = view.getId();
                    tagquantity = tagbefore+1;
                    break;
                case 3:
                    btn.setSelected(true);
                    edit_tag_3.setText(temp);
                    edit_tag_3.setVisibility(View.VISIBLE);
                    edit_tag_int_3 = view.getId();
                    tagquantity = tagbefore+1;
                    break;
                // Reached when tagquantity is 4, meaning all three slots are full. The button
                // stays unselected and the count is unchanged.
                default:
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Limitedin3), Toast.LENGTH_SHORT).show();
                    break;
            }
            quantity(tagquantity);
        }
    }

    // returns 0 if the button was already chosen and has now been removed, 1 otherwise
    public int updateview(Button btn,int btnid , int tagbefore){
        int ret = 1;
        // Slots are checked in order, and because ids are unique at most one branch matches.
        // Example: slots hold 5, 9 and 12 with tagquantity 4. Removing 5 sets tagquantity to 3;
        // slot 1 then takes 9's text and id, slot 2 takes 12's, and slot 3 is emptied, so the
        // label shows 2.
        if(btnid == edit_tag_int_1){
            btn.setSelected(false);
            edit_tag_int_1 = 0;
            ret = 0;
            // tagbefore is the value from before the click, so one removal lowers tagquantity by
            // exactly one.
            tagquantity = tagbefore -1;
            edit_tag_1.setText(null);
            edit_tag_1.setVisibility(View.INVISIBLE);
            // Moving later slots up keeps the filled slots contiguous, which clickHandler relies
            // on when it picks the next slot from the count alone.
            if(edit_tag_int_2 != 0){
                edit_tag_1.setText(edit_tag_2.getText());
                edit_tag_2.setText(null);
                edit_tag_int_1 = edit_tag_int_2;
                edit_tag_int_2 = 0;
                edit_tag_1.setVisibility(View.VISIBLE);
                edit_tag_2.setVisibility(View.INVISIBLE);
            }
            if(edit_tag_int_3 != 0){
                edit_tag_2.setText(edit_tag_3.getText());
                edit_tag_3.setText(null);
                edit_tag_int_2 = edit_tag_int_3;
                edit_tag_int_3 = 0;
                edit_tag_2.setVisibility(View.VISIBLE);
                edit_tag_3.setVisibility(View.INVISIBLE);
            }
            quantity(tagquantity);
        }else if(btnid == edit_tag_int_2){
            btn.setSelected(false);
            edit_tag_2.setText(null);
            edit_tag_int_2 = 0;
            ret = 0;
            tagquantity = tagbefore -1;
            edit_tag_2.setVisibility(View.INVISIBLE);
            if(edit_tag_int_3 != 0){
                edit_tag_2.setText(edit_tag_3.getText());
                edit_tag_3.setText(null);
                edit_tag_int_2 = edit_tag_int_3;
                edit_tag_int_3 = 0;
                edit_tag_2.setVisibility(View.VISIBLE);
                edit_tag_3.setVisibility(View.INVISIBLE);
            }
            quantity(tagquantity);
        }else if(btnid == edit_tag_int_3){
            btn.setSelected(false);
            edit_tag_3.setText(null);
            edit_tag_int_3 = 0;
            ret = 0;
            tagquantity = tagbefore -1;
            edit_tag_3.setVisibility(View.INVISIBLE);
            quantity(tagquantity);
        }
        return ret;
    }



    public void quantity (int t){
        // Converts the next-slot number into a selected count: 1 shows 0 and 4 shows 3.
        t--;
        tag_quantity.setText(String.valueOf(t));
    }

    public void puttag(View view){
        // Empty slots contribute empty strings, so a single choice is sent as "A,," with both
        // commas kept.
        String tag_content = edit_tag_1.getText() + "," + edit_tag_2.getText() + "," + edit_tag_3.getText();
        // gender must be a decimal integer string, or parseInt throws NumberFormatException before
        // any request is made.
        updatetag(HiggApplication.instance.getUserKey(), nickname, Integer.parseInt(gender), tag_content, signature);
    }

    public void updatetag(String mkey, String nickname, int gender, String usertag, String signature)
    {

        // Outcomes are reported only as toasts; the screen stays open unless the server returns
        // the success code.
        AsyncHttpResponseHandler updUserInfoHandler = new AsyncHttpResponseHandler() {
            //成功时回调
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                BaseResult result = GSONUtil.getInstance().getResult(response, BaseResult.class);
                // A null result or any code other than RESULT_OK shows the failure toast instead.
                if(result!= null && result.resultCode == StaticGlobal.RESULT_OK){
                    // The success toast and finish are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Succeed), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });

                }else {

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Failed), Toast.LENGTH_SHORT).show();

                }
            }

            //失败时回调
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Network or HTTP errors end here with a connection-failure message, and the
                // current selection stays on screen for another try.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Theconnectionisfailed), Toast.LENGTH_SHORT).show();
            }
        };

        // Sends the tags together with the other profile fields passed in and the app's language
        // type; the handler above receives the outcome.
        UserApi.UpdateUser(mkey, nickname , usertag, signature, gender,HiggApplication.instance.getLanguageType(),updUserInfoHandler);

    }

}
