/*
 * Posts a card image for text recognition. ocrIdCard and ocrBankCard build the same JSON body and
 * differ only in path. The caller hands in the cookie map as headers, so no session is read from
 * Utility here.
 */
package cn.com.ralvenix.data;

import android.content.Context;

import cn.com.ralvenix.net.AsyncApiClient;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class OcrData {

    public static void ocrIdCard(Context context,String idImg,Map<String, String> headers,final AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try{
            // fromdevice, clientip and languagetype are constants sent on every call; only image
            // varies.
            params.put("fromdevice",  "Android");
            params.put("clientip", "10.10.10.0");
            params.put("languagetype", "CHN_ENG");
            // idImg goes in unchanged, so the caller must already hold the image as a string; this
            // method does no encoding.
            params.put("image",idImg);
            StringEntity entity = new StringEntity(params.toString(),"utf-8");
            String urlString = "https://203.0.113.8:3000/api/ocr/idcard";
            AsyncApiClient.post(context, entity, urlString, handler, headers);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void ocrBankCard(Context context,String cardImg,Map<String, String> headers,final AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try{
            params.put("fromdevice",  "Android");
            params.put("clientip", "10.10.10.0");
            params.put("languagetype", "CHN_ENG");
            params.put("image",cardImg);
            StringEntity entity = new StringEntity(params.toString(),"utf-8");
            String urlString = "https://203.0.113.8:3000/api/ocr/bankcard";
            AsyncApiClient.post(context, entity, urlString, handler, headers);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
