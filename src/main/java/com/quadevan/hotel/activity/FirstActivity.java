/*
 * Gates entry to the app behind a consent screen, using the boolean "isFirst" in the private
 * "myapp" preferences. When that flag is already false, initView forwards straight to LogoActivity
 * and closes this screen. Otherwise showDialog fills tvInfo with the consent text, which holds two
 * tappable spans that open WebInfoActivity for the user agreement or the privacy policy. Agreeing
 * stores the flag as false and moves on, while cancelling just finishes, so the text appears again
 * on the next launch.
 */
package com.quadevan.hotel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.common.myapplibrary.BaseActivity;
import com.quadevan.hotel.R;
import com.quadevan.hotel.splash.LogoActivity;

public class FirstActivity extends BaseActivity {
    @Override
    protected int findViewByLayout() {
        // Layout resource handed to BaseActivity through this hook.
        return R.layout.activity_first;
    }
    @Override
    protected void initData() {
        showDialog();
    }
    @Override
    protected void initView() {
        setImmerseLayout(true);
        // Same file and key that the agree button writes; a missing key defaults to true, so a
        // fresh install counts as a first launch.
        SharedPreferences sp= getSharedPreferences("myapp",MODE_PRIVATE);
        //使用Boolean类型判断是否选择过隐私条款的确定键
        boolean isFirst=sp.getBoolean("isFirst",true);
        //若已同意过隐私条款，则直接进入主程序
        if (!isFirst){
            //进入主程序
            startActivity(new Intent(this,LogoActivity.class));
            finish();
        }

    }
    /**
     * tvInfo holds the whole consent text and is also used inside both span click handlers.
     */
    TextView tvInfo,btnCancel,btnAgree;
    private void showDialog(){
        SharedPreferences sp= getSharedPreferences("myapp",MODE_PRIVATE);
                // The editor is made once and captured by the agree listener, so nothing is
                // written unless the user taps agree.
                final SharedPreferences.Editor editor=sp.edit();
                btnAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击确定按钮之后，将确定常量放入本地，下次再进不再弹出隐私框
                        editor.putBoolean("isFirst",false);
                        //将修改值提交
                        editor.commit();
                        // commit() returns only after the write is done, so the flag is stored
                        // before the next screen starts.
                        startActivity(new Intent(FirstActivity.this,LogoActivity.class));
                        // Finishing drops this screen from the back stack, so pressing back from
                        // LogoActivity does not return here.
                        finish();

                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击取消程序退出
                        finish();
                    }
                });
                // Text is built in order: this lead sentence, the agreement link, " 和 ", the
                // privacy link, then the permission details; append keeps the spans of ss and ss2.
                tvInfo.setText("尊敬的客户,为了向您提供优质的服务及保障您的信息安全,在使用我们的产品前,请您务必审慎阅读、充分理解");
                SpannableString ss=new SpannableString("《用户协议》");
                // The span runs from 0 to ss.length(), so tapping any character of the title,
                // brackets included, opens the agreement.
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // A transparent highlight hides the colored block LinkMovementMethod
                        // otherwise draws over a tapped span.
                        tvInfo.setHighlightColor(Color.TRANSPARENT);
                        Bundle bundle=new Bundle();
                        bundle.putString("codeKey","userProtocol");
                        bundle.putString("codeType","userProtocol");
                        bundle.putString("title","用户协议");
                        // The bundle's codeKey, codeType and title are passed to WebInfoActivity
                        // through mystartActivity.
                        mystartActivity(WebInfoActivity.class,bundle);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        //取消下划线
                        ds.setUnderlineText(false);
                        //改变颜色
                        ds.setColor(getResources().getColor(R.color.red));
                    }
                },0,ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvInfo.append(ss);
                tvInfo.append(new SpannableString(" 和 "));
                SpannableString ss2=new SpannableString("《隐私政策》");
                ss2.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        tvInfo.setHighlightColor(Color.TRANSPARENT);
                        Bundle bundle=new Bundle();
                        // Same as the agreement link except for these strings and the title, which
                        // carry "privateProtocol" instead.
                        bundle.putString("codeKey","privateProtocol");
                        bundle.putString("codeType","privateProtocol");
                        bundle.putString("title","隐私协议");
                        mystartActivity(WebInfoActivity.class,bundle);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        //取消下划线
                        ds.setUnderlineText(false);
                        //改变颜色
                        ds.setColor(getResources().getColor(R.color.red));
                    }
                },0,ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvInfo.append(ss2);
                tvInfo.append("各条款。我们会按照上述协议及政策收集、使用和共享您的个人信息。\n" +
                        "1、设备信息权限:开启后，将您的设备信息的账号相关联，为您提供账号相关的安全服务，会读取您手机设备标识(IMEl、IMSI)及MAC地址和手机号码，包括管理您账号的登录设备;极光对已收集的数据进行去标识化和聚合性的处理后，构建极光数据库，用以提供数据服务。\n" +
                        "2、存储权限:开启后，将用于保存包括不限于产品图片、产品点评时，上传的图片;\n" +
                        "3、其他权限:使用过程中可能需要调用相机、通讯录和定位等权限。\n" +
                        "4、您的账号开通、变更、注销均由企业内部管理员进行管理。如果您希望更改或注销本应用账户，可以联系本企业的客服进行操作；我们决定响应您的注销账户的请求或者删除信息的请求，当您从我们的服务中删除信息后，我们会尽快从备份系统中删除相应的信息。为保障您的个人信息安全，在您访问、修改和删除相关信息、注销个人账户时，我们可能会要求您可能需要提供书面请求，或以其他方式验证您自己的身份，然后再处理您的请求。当您从我们的服务中删除信息后，我们会在15个工作日内从备份系统中删除相应的信息。\n" +
                        "本应用退出后，需要连接网络、获取位置信息、手机设备标识，用于消息推送。如果您不同意获取上述权限，将无法享有对应权限的相应服务。\n" +
                        "   如您同意,请点击“同意并继续”开始接受我们的服务。");
                //使文字中的链接可以点击
                tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
                //清除长按效果
                tvInfo.setLongClickable(false);
    }

    /**
     * Left empty; both button listeners are attached in showDialog.
     */
    @Override
    protected void addListener() {

    }
}
