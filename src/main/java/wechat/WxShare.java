/*
 * Sends a web page share request to WeChat through the static api field, which must be set before
 * shareWebPage is called. The message carries a fixed link, title and description. It also carries
 * a 150 by 150 PNG thumbnail made from a drawable resource. The scene argument picks the WeChat
 * target and is passed on unchanged.
 */
package wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calrotro.guide.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

public class WxShare {
    public static IWXAPI api;

    public WxShare() {
    }

    public static void shareWebPage(Context context, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://www.qq.com";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title WebPage Title Very Long Very Long Very Long Very Long Very Long Very Long Very Long Very Long Very Long Very Long";
        msg.description = "WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description Very Long Very Long Very Long Very Long Very Long Very Long Very Long";
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_thumb);
        // The true filter flag smooths the scaling to 150 by 150 pixels whatever the source size.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        bitmap.recycle();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 does not change the output.
        thumbBmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        thumbBmp.recycle();
        byte[] bytes = output.toByteArray();

        try {
            // Closing a ByteArrayOutputStream has no effect; the bytes were already copied out by
            // toByteArray.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        msg.thumbData = bytes;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction ID is "webpage" followed by the current time in milliseconds, so
        // requests sent in different milliseconds get distinct IDs.
        req.transaction = new StringBuilder("webpage").append(System.currentTimeMillis()).toString();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
