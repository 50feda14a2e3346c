/*
 * Single-method callback with no arguments, so it can be supplied as an anonymous class.
 */
package cn.com.ralvenix.bean;

public interface DialogCallBack {
    void onConfirmCallBack();
}
