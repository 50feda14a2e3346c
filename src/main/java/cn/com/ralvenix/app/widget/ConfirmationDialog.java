package cn.com.ralvenix.app.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.com.ralvenix.bean.DialogCallBack;

/**
 * 确认对话框: shows itself as soon as it is created. "确定" calls the callback and closes the
 * dialog; "取消" only closes it.
 */
public class ConfirmationDialog extends AlertDialog {

	public ConfirmationDialog(Context context, String message, final DialogCallBack callBack) {
		super(context);
		setMessage(message);
		setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callBack != null) {
					callBack.onConfirmCallBack();
				}
				dialog.dismiss();
			}
		});
		setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		show();
	}
}
