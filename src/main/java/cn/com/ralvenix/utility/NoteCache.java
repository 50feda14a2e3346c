/*
 * Keeps read-notice ids as one comma-separated string in the private app file notice_data. Each
 * public call reads the whole file into a list, changes the list and writes it all back through
 * save. init must supply the Context before any other call.
 */
package cn.com.ralvenix.utility;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NoteCache{
	
	/**
	 * Static and shared by every method; it stays null until init is called.
	 */
	public static Context mContext = null;
	private static String FAVORITE_FILENAME  = "notice_data";
	
	public static void init(Context context){
		mContext = context;
	}
	
	/**
	 * Appends without checking, so adding an id twice stores it twice.
	 */
	public static void add(String id){
			List<String> list = getList(mContext);
			list.add(id);
			save(list);
	}
	
	/**
	 * Takes an int and removes only the first matching string, so 7 removes one "7".
	 */
	public static void delete(int id){
		List<String> list = getList(mContext);
		list.remove(String.valueOf(id));		
		save(list);
	}
	
	private static void save(List<String> list){
		//用逗号连接id
		String fileContent = "";
		// The first id is written bare and later ones get a leading comma: ["3","7"] becomes
		// "3,7", and an empty list writes an empty file.
		for(String id : list){
			if(fileContent == ""){
				fileContent +=  String.valueOf(id);
			}else{
				fileContent +=  "," + String.valueOf(id);
			}
		}	
		writeFile(fileContent);
	}
	
	private static String[] getFavoriteArray(){		
		// Has no empty-content guard, so an empty file yields an array holding one empty string.
		return readFile(mContext).split(",");
	}
	
	public static boolean isRead(String id){
		// Exact string match, so "07" and "7" differ.
		return getList(mContext).contains(id);
	}
	
	private static List<String> getList(Context context){
		Context mContext = context;
		String content = readFile(mContext);
		String[] arr;
		// readFile returns the literal "" when the file is missing or empty, so this reference
		// test holds there. The guard matters because "".split(",") gives one empty element.
		if(content == ""){
			arr  = new String[]{};
		}else{
			arr  = content.split(",");
		}	
		
		// Copied into an ArrayList because the Arrays.asList view is fixed-size and add or remove
		// on it would throw.
		List<String> list = new ArrayList<String>(Arrays.asList(arr));
		return list;
	}
	
	private static void writeFile(String content) {
		FileOutputStream outputStream;
		try {
			outputStream = mContext.openFileOutput(FAVORITE_FILENAME, Context.MODE_PRIVATE);
			outputStream.write(content.getBytes());
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	private static String readFile(Context context){		
		String result = "";
	    try {
	    	String[] fileList = context.fileList();
	    	if(Arrays.asList(fileList).contains(FAVORITE_FILENAME)){
	    		FileInputStream fin = context.openFileInput(FAVORITE_FILENAME);	    		
	    		int c;	    		
	    	    // Each byte becomes one char, which round-trips only single-byte text such as
	    	    // digit ids and commas.
	    	    while( (c = fin.read()) != -1){
	    	    	result = result + Character.toString((char)c);
	    	    }
	    	    fin.close();
	    	}else{
	    		result = "";
	    		// A missing file is created empty, so later reads find it.
	    		FileOutputStream fOut = context.openFileOutput(FAVORITE_FILENAME, Context.MODE_PRIVATE);
	    		fOut.write(result.getBytes());
	    		fOut.close();
	    	}
	    } catch (Exception e) {
	        // On an exception, the text read so far is returned.
	        e.printStackTrace();
	    }
	    return result;
	}
	
	private static int getFavoriteCount(){
		int result = 0;
		try{
			// Any exception yields a count of 0.
			result = getList(mContext).size();
		}catch(Exception ex){
			
		}
		return result;
	}
}
