/*
 * Shows a forced-update prompt as soon as it is constructed, then downloads a new APK and starts
 * its installer. Declining the prompt ends the process. Accepting it opens a progress dialog and
 * starts a background thread, which streams the file into a download folder on external storage.
 * That thread writes the percentage into the shared progress field and posts messages to mHandler,
 * which updates the bar on the constructing thread and calls installApk when the stream ends. The
 * cancelUpdate flag, set by the progress dialog's button, stops the copy loop.
 */
package cn.com.ralvenix.utility;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.ralvenix.loan.app.R;
import cn.com.ralvenix.net.ServerUrl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class ForceUpdateDialog {
	private Context mContext;
	private TextView txtUpdateProgress;
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;

	/* 下载包安装路径 */
	private String mSavePath;
	/* 记录进度条数量 */
	private int progress;

	/* 是否取消更新 */
	private boolean cancelUpdate = false;

	HashMap<String, String> mHashMap;

	/**
	 * Message codes for mHandler: DOWNLOAD refreshes the progress display, DOWNLOAD_FINISH starts
	 * installation.
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	
	private Double mVersion;
	private String mContent;
	private String mUrl;
	
	/**
	 * Must run on a thread with a Looper, because mHandler's field initializer creates a
	 * no-argument Handler bound to the constructing thread before this body runs.
	 */
	public ForceUpdateDialog(Context context, Double version, String content, String url) {
		this.mContext = context;
		this.mVersion = version;
		this.mContent = content;
		this.mUrl = url;
		showDialog();
	}

	private void showDialog(){
		View verionView =View.inflate(mContext, R.layout.activity_force_update, null);
		
		// 创建AlertDialog对象
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();  
        
     // 获取窗口信息,通过Window对象获取LayoutParams对象(定义窗口大小)
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Sets a fixed 300 by 300 pixel window through the window's layout params before the
        // dialog is shown.
        params.width = 300;
        params.height = 300;
        dialog.getWindow().setAttributes(params);
        
        
        TextView txtTitle = (TextView) verionView.findViewById(R.id.title);
        TextView txtContent = (TextView) verionView.findViewById(R.id.content);
        
        // The Double is formatted with %s, so version 2.0 shows as v2.0.
        txtTitle.setText(String.format("检测到新版本v%s", mVersion));
        txtContent.setText(mContent);

        //获取按钮
        Button btnCancel = (Button) verionView.findViewById(R.id.btn_cancel);
        Button btnUpdate = (Button) verionView.findViewById(R.id.btn_update);
        
        // 设置AlertDialog的内容
        dialog.setView(verionView, 0, 0 , 0,  0);
        
     // 显示AlertDialog
        dialog.show();
        
        // The update cannot be skipped: cancelling exits the whole process.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	dialog.dismiss();
            	System.exit(0);
            }
        });
        
        // Replaces the prompt with the progress dialog, which also starts the download.
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	dialog.dismiss();
            	showDownloadDialog();
            }
        });
	}
	
	/* 显示下载对话框并下载APK文件 */
	public void showDownloadDialog() {
		View dialogView =View.inflate(mContext, R.layout.soft_update_progress, null);
		
		// 构造软件下载对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在更新");

		// In the progress layout, the button with id btn_update serves as the cancel control.
		Button mNegativeButton = (Button) dialogView
				.findViewById(R.id.btn_update);
		txtUpdateProgress = (TextView) dialogView.findViewById(R.id.txt_update_progress);
		mProgress = (ProgressBar) dialogView.findViewById(R.id.update_progress);

		// 给下载对话框增加进度条
		builder.setView(dialogView);

		mDownloadDialog = builder.create();
		mDownloadDialog.show();

		// 监听取消事件
		mNegativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Setting cancelUpdate ends the copy loop at its next condition check. The partial
				// file stays on disk and no install follows.
				mDownloadDialog.dismiss();
				cancelUpdate = true;
			}
		});

		// 下载文件
		downloadApk();
	}

	/* 下载Apk包 */
	public void downloadApk() {
		// 启动新线程下载软件
		new downloadApkThread().start();
	}

	private class downloadApkThread extends Thread {
		@Override
		public void run() {
			// The download runs only when external storage is mounted. Otherwise, and after any
			// URL or I/O error, the thread just dismisses the dialog and nothing is installed.
			try {
				// 判断SD卡是否存在并且可以读写
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String sdpath = Environment.getExternalStorageDirectory()
							+ "/";
					mSavePath = sdpath + "download";

					// The request address is the fixed host prefix joined with mUrl and passed
					// through ServerUrl.of.
					String downLoadUrl = ServerUrl.of(String.format("%s%s", "https://203.0.113.8:3000", mUrl));
					URL url = new URL(downLoadUrl);

					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					// Identity encoding keeps the body uncompressed, so getContentLength matches
					// the bytes actually read and the percentage can reach 100.
					conn.setRequestProperty("Accept-Encoding", "identity");
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					InputStream is = conn.getInputStream();

					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						file.mkdir();
					}
					// The file name is fixed and overwritten on each download; installApk looks
					// for the same name in mSavePath.
					File apkFile = new File(mSavePath, "ralvenix.apk");

					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						// count accumulates the bytes read. With a length of 2048, the first
						// 1024-byte read gives progress (1024/2048)*100 = 50.
						int numread = is.read(buf);
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						mHandler.sendEmptyMessage(DOWNLOAD);
						// read returns -1 at end of stream: DOWNLOAD_FINISH is posted so
						// installApk runs on the handler's thread, then the loop exits.
						if (numread <= 0) {
							// 下载完成
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消就停止下载.

					fos.close();
					is.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 取消下载对话框显示
			mDownloadDialog.dismiss();
		}
	};

	// 安装APK文件
	public void installApk() {
		// Relies on mSavePath having been set by the download thread, and returns quietly if the
		// file is missing.
		File apkfile = new File(mSavePath, "ralvenix.apk");
		if (!apkfile.exists()) {
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		// A new task is required when starting an activity from a Context that is not an Activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);
		// 杀死该应用进程
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
    /**
     * Messages are handled on the thread that built this object. The download thread only posts
     * here, and all view changes happen in handleMessage.
     */
    private Handler mHandler = new Handler() {
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case DOWNLOAD:
    			// 设置进度条位置
    			mProgress.setProgress(progress);
    			txtUpdateProgress.setText("当前下载进度：" + progress + "%");
    			break;
    		case DOWNLOAD_FINISH:
    			// 安装文件
    			installApk();
    			break;
    		default:
    			break;
    		}
    	};
    	};
}
