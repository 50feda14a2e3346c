package cn.com.ralvenix.loan.app;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
