package cn.com.ralvenix.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.ralvenix.loan.app.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start here: the server stand-in on a free port, AppStart created as Android would,
 * the splash delay passed, then the guide and Main's home tab, each printed and saved as a PNG
 * under target/. Run with: mvn -q -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		AppStart splash = start(AppStart.class);
		show(splash, "splash");
		advance(3000);
		Intent next = nextStarted(splash);
		GuideViewPager guide = start(GuideViewPager.class, next);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		advance(1000);
		show(guide, "guide");
		guide.findViewById(R.id.btn_guide_start).performClick();
		Main main = start(Main.class, nextStarted(guide));
		final ListView products = (ListView) main.findViewById(R.id.home_product_list);
		final ViewGroup banner = (ViewGroup) ((ViewGroup) main.findViewById(R.id.home_banner)).getChildAt(0);
		waitUntil(() -> products.getCount() > 0 && banner.getChildCount() > 0
				&& ((ImageView) banner.getChildAt(0)).getDrawable() != null);
		advance(100);
		show(main, "main");
	}

	private static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		visibleTexts(root, texts);
		System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")\n" + texts);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved " + file);
	}
}
