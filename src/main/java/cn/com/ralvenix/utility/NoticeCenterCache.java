/*
 * Stores notice-center ids as a comma-separated string in the private file notice_center_data,
 * which is read and rewritten whole on each call. init must set the shared static Context first,
 * since every method reaches the file through it. add and delete convert int ids to strings,
 * getList turns the file into a modifiable list, and save joins it back.
 */
package cn.com.ralvenix.utility;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NoticeCenterCache{
	
	public static Context mContext = null;	
	public static String _FILENAME  = "notice_center_data";
	
	public static void init(Context context){
		mContext = context;
	}
	
	/**
	 * Appends without checking for duplicates.
	 */
	public static void add(int id){
		List<String> list = getList();
		list.add(String.valueOf(id));
		save(list);
	}
	
	public static void delete(int id){
		List<String> list = getList();
		// Removes only the first matching entry.
		list.remove(String.valueOf(id));		
		save(list);
	}
	
	public static void save(List<String> list){
		//用逗号连接id
		String fileContent = "";
		// For example, ["3","7"] becomes "3,7", and an empty list writes an empty file.
		for(String id : list){
			if(fileContent == ""){
				fileContent +=  String.valueOf(id);
			}else{
				fileContent +=  "," + String.valueOf(id);
			}
		}	
		writeFile(fileContent);
	}
	
	public static String[] getArray(){		
		// Unlike getList, an empty file yields one empty-string element here.
		return readFile().split(",");
	}
	
	public static boolean exists(int id){
		return getList().contains(String.valueOf(id));
	}
	
	public static List<String> getList(){
		String content = readFile();
		String[] arr;
		// Holds because readFile returns the literal "" for a missing or empty file. It avoids
		// "".split(",") producing one empty element.
		if(content == ""){
			arr  = new String[]{};
		}else{
			arr  = content.split(",");
		}	
		
		// ArrayList copy, because the Arrays.asList view is fixed-size.
		List<String> list = new ArrayList<String>(Arrays.asList(arr));
		return list;
	}
	
	public static void writeFile(String content) {
		FileOutputStream outputStream;
		try {
			outputStream = mContext.openFileOutput(_FILENAME, Context.MODE_PRIVATE);
			outputStream.write(content.getBytes());
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public static String readFile(){		
		String result = "";
	    try {
	    	String[] fileList = mContext.fileList();
	    	if(Arrays.asList(fileList).contains(_FILENAME)){
	    		FileInputStream fin = mContext.openFileInput(_FILENAME);	    		
	    		int c;	    		
	    	    // Each byte becomes one char, which is enough for digits and commas.
	    	    while( (c = fin.read()) != -1){
	    	    	result = result + Character.toString((char)c);
	    	    }
	    	    fin.close();
	    	}else{
	    		result = "";
	    		// A missing file is created empty and "" is returned.
	    		FileOutputStream fOut = mContext.openFileOutput(_FILENAME, Context.MODE_PRIVATE);
	    		fOut.write(result.getBytes());
	    		fOut.close();
	    	}
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return result;
	}
	
	public static int getCount(){
		int result = 0;
		try{
			// Returns 0 if reading fails.
			result = getList().size();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return result;
	}
}
