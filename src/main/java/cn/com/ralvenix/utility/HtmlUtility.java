/*
 * Wraps an HTML fragment in a page with a fixed inline style sheet and loads it into a WebView as
 * UTF-8 text. loadHtml styles tables and bill images, while loadParagraphHtml styles grey
 * paragraph text with bold highlights.
 */
package cn.com.ralvenix.utility;

import android.webkit.WebView;

public class HtmlUtility {
	public static void loadHtml(String content, WebView webviewContent){
		String html = "<html><style>table{margin:0;padding:0;width:100%;background:#ccc;font-size:12px;} .tr-title{background-color:#ccc;font-weight:bold;} .tr-title td{padding:5px 0px;background:#ccc;} td{text-align:center;background-color:#fff;}.bill-image{width:100%;}} </style><body>"+ content + "</body></html>";

		String mime = "text/html";  
        String encoding = "utf-8";  
		// With a null base URL, relative links or image paths in content have nothing to resolve
		// against.
		webviewContent.loadDataWithBaseURL(null, html, mime, encoding, null);
	}
	
	public static void loadParagraphHtml(String content, WebView webviewContent){
		String html = "<html><style>body{margin-top:10px;padding:0;width:100%;font-size:13px;color:#808080;line-height:1.5;} b{color:#3e3a39;}p{margin:11px 15px 0 0;} .p_sub{border-top:1px solid #ff0000;padding-top:20px;} </style><body>"+ content + "</body></html>", mime = "text/html", encoding = "utf-8";  
		
		webviewContent.loadDataWithBaseURL(null, html, mime, encoding, null);
	}
}
