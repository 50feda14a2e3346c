/*
 * Application subclass that sets up analytics at startup and gives the rest of the app helpers for
 * device, version, network state and caching. Caching Java-serializes objects into private app
 * files named by a key. The product getters try ApiClient first and save a non-null result under
 * their key. When an AppException is thrown they fall back to the saved copy. Login credentials
 * are read from the "user" shared preferences.
 */
package cn.com.ralvenix.loan.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import cn.com.ralvenix.bean.ADInfoList;
import cn.com.ralvenix.bean.MemeberCredential;
import cn.com.ralvenix.bean.ProductDetail;
import cn.com.ralvenix.bean.ProductList;
import cn.com.ralvenix.net.ApiClient;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class AppContext extends Application {

    public static final int PAGE_SIZE = 20;// 默认分页大小
    public static final int SEARCH_PAGE_SIZE = 15;// 搜索分页大小

    public static boolean isRelease = false;

    public static int networkType;
    public static int NETWORKTYPE_NONE = 1;
    public static int NETWORKTYPE_WIFI = 2;
    public static int NETWORKTYPE_MOBILE = 3;

    @Override
    public void onCreate() {
        super.onCreate();

        MobclickAgent.setDebugMode(true);
        //禁止默认的页面统计方式
        MobclickAgent.openActivityDurationTrack(false);
    }
    /**
     * 获取App安装包信息
     */
    public PackageInfo getPackageInfo() {
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        // Falls back to an empty PackageInfo so callers never get null, but its versionName is
        // then null.
        if (info == null)
            info = new PackageInfo();
        return info;
    }

    /**
     * 检测网络是否可用
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as available, and having no active network
        // gives false.
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * 判断缓存数据是否可读
     */
    private boolean isReadDataCache(String cachefile) {
        // This check deserializes the whole file, so it costs a full read.
        return readObject(cachefile) != null;
    }

    /**
     * 判断缓存是否存在
     */
    private boolean isExistDataCache(String cachefile) {
        boolean exist = false;
        File data = getFileStreamPath(cachefile);
        if (data.exists())
            exist = true;
        return exist;
    }



    /**
     * 读取对象
     */
    public Serializable readObject(String file) {
        if (!isExistDataCache(file))
            return null;

        FileInputStream fis = null;
        ObjectInputStream ois = null;
        Serializable ret = null;
        try {
            fis = openFileInput(file);
            ois = new ObjectInputStream(fis);
            ret = (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
            // 反序列化失败 - 删除缓存文件
            if (e instanceof InvalidClassException) {
                // InvalidClassException means the stored class no longer matches the current
                // class, so the file is deleted and a later save rewrites it. Other failures keep
                // the file and return null.
                File data = getFileStreamPath(file);
                data.delete();
            }
        } finally {
            // Close errors are ignored, including those from a stream that was never opened, and
            // ret stays null unless readObject succeeded.
            try {
                ois.close();
            } catch (Exception e) {
            }
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * 保存对象
     */
    public boolean saveObject(Serializable ser, String file) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE overwrites any existing file with this name, so each key holds only its
            // latest object.
            fos = openFileOutput(file, MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            // The finally block still runs after this return and closes both streams.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                oos.close();
            } catch (Exception e) {
            }
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    public String getDevideId() {
        return Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public double getVersion() {
        String version = getPackageInfo().versionName;
        // versionName must be a plain decimal such as 1.5, which gives 1.5. A value like 1.2.3, or
        // a null name, makes valueOf throw.
        double fVersion = Double.valueOf(version);
        return fVersion;
    }

    public String getVersionName() {
        String versionName = getPackageInfo().versionName;
        return versionName;
    }

    public ProductList getProductList(int typeId,int pageIndex) {
        ProductList list = new ProductList();

        // The key combines type, page and page size, for example type 3 and page 1 give
        // product_list_3_1_20, so each page is cached on its own.
        String key = "product_list_"+typeId+"_" + pageIndex + "_" + PAGE_SIZE;

        try {
            list = ApiClient.getProductList(this, typeId,pageIndex);
            //存放cache, 应该进行判断是获取list数据成功后才进行cache
            if( list != null)
            {
                list.setCacheKey(key);
                saveObject(list, key);
            }
        } catch (AppException e) {
            // readObject returns null when nothing was saved under this key or the file cannot be
            // read, so callers must handle a null list.
            list = (ProductList) readObject(key);
        }

        return list;
    }

    public ProductList getHomeProductList() {
        ProductList list = new ProductList();

        // With one fixed key, the home cache holds only the latest successful response.
        String key = "home_product_list";

        try {
            ProductList productList = ApiClient.getHomeProductList(this);
            List<ProductDetail> tempList = productList.getProductList();
            // At most three products are kept, so a response of 10 gives 3 and a response of 2
            // gives 2.
            for (int i=0;i<3&&i<tempList.size();i++){
                list.Add(tempList.get(i));
            }
            if( list != null)
            {
                list.setCacheKey(key);
                saveObject(list, key);
            }
        } catch (AppException e) {
            list = (ProductList) readObject(key);
        }

        return list;
    }

    public void saveADInfoList(ADInfoList adInfoList){
        // getADInfoList reads the same banners key, so whatever is saved here is what it returns.
        String key = "banners";
        //存放cache
        adInfoList.setCacheKey(key);
        saveObject(adInfoList, key);
    }

    public ADInfoList getADInfoList() {
        String key = "banners";
        ADInfoList adInfoList = null;
        try {
            // The cast is inside the try, so a file that holds another type is caught as well, and
            // null is returned.
            adInfoList = (ADInfoList) readObject(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adInfoList;
    }

    public MemeberCredential getMemeberCredential() {
        // MODE_MULTI_PROCESS makes the preferences reload, so values written by another process
        // are seen.
        SharedPreferences sp = getSharedPreferences("user", MODE_MULTI_PROCESS);

        String phoneNumber = sp.getString("username", null);
        String password = sp.getString("password", null);

        // A credential is returned only when both username and password are stored.
        if (phoneNumber == null || password == null)
            return null;

        return new MemeberCredential(phoneNumber, password);
    }

}
