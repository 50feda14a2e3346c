/*
 * onCreate marks step 3 through LoanStepUtility before wiring the button. The flow runs from the
 * button click to the camera, then onActivityResult, then ocrBankCard. Once a photo returns, the
 * button is hidden and the photo takes its place, so a second shot needs the screen to be opened
 * again.
 */
package cn.com.ralvenix.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.ralvenix.data.OcrData;
import cn.com.ralvenix.loan.app.R;
import cn.com.ralvenix.utility.LoanStepUtility;
import cn.com.ralvenix.utility.ReadImgToBinary;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayOutputStream;

import org.apache.http.Header;

/**
 * Takes a bank card photo with the system camera, shows it, and sends it Base64-encoded to
 * OcrData.ocrBankCard.
 */
public class AddCardActivity extends BaseActivity {
    /**
     * Request code that ties the camera result to this screen in onActivityResult.
     */
    public static final int TAKE_PHOTO = 100;
    private ImageView imgCard;
    private Button btnAddCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_card);
        super.onCreate(savedInstanceState);
        setTopTitle("添加银行卡");
        LoanStepUtility.select(this, 3);
        initView();
    }

    private void initView() {
        imgCard = (ImageView)findViewById(R.id.img_card);
        btnAddCard = (Button)findViewById(R.id.btn_add_card);
        btnAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 启动系统相机
                startActivityForResult(cameraIntent, TAKE_PHOTO); // 拍照后返回到此Activity
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 当系统的拍照功能启动，且相关程序执行完成之后返回数据
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            // Without EXTRA_OUTPUT the camera app returns only a small thumbnail Bitmap under the
            // "data" extra, so that thumbnail is what gets shown and sent.
            Bitmap bitmap = (Bitmap) extras.get("data"); // 从返回的数据中获取得到Bitmap格式的图片数据
            // 压缩成PNG写入ByteArrayOutputStream
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 50 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);

            btnAddCard.setVisibility(View.GONE);
            imgCard.setVisibility(View.VISIBLE);
            imgCard.setImageBitmap(bitmap); // 把图片显示到界面上
            String imgBase64 = ReadImgToBinary.imgToBase64(bitmap);
            ocrBankCard(imgBase64);
        }
    }

    /**
     * The request goes out with the current session from getSession, and neither callback changes
     * the screen. If responseBody is null, new String throws NullPointerException, which the catch
     * absorbs.
     */
    private void ocrBankCard(String imgBase64) {
        OcrData.ocrBankCard(this, imgBase64, getSession(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    String response = new String(responseBody);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
