package cn.com.ralvenix.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.com.ralvenix.bean.VersionInfo;
import cn.com.ralvenix.net.ServerUrl;

/**
 * Offers the newer version. Update opens the apk address in the browser; cancel only closes the
 * dialog.
 */
public class DownLoadVersionDialog {

	public DownLoadVersionDialog(final Context context, VersionInfo versionInfo, final String url) {
		new AlertDialog.Builder(context)
				.setTitle("版本更新")
				.setMessage(String.format("检测到新版本v%s", versionInfo.Version))
				.setNegativeButton("取消", null)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// url is a path on the download host, as in ForceUpdateDialog.
						String downLoadUrl = ServerUrl.of(String.format("%s%s", "http://203.0.113.8:3000", url));
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downLoadUrl)));
					}
				})
				.show();
	}
}
