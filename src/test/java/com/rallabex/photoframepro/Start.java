package com.rallabex.photoframepro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The start (README: ./app.sh start): launches the app through its launcher intent, lets the
 * splash hand over to home, prints the home screen's banners and categories and saves its picture as
 * target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		HoardingFragmentActivity home = SplashToHomeTest.launchToHome();
		System.out.println("Banners: " + BannersTest.banners(home).getAdapter().getCount());
		System.out.println("Home screen categories:");
		for (String name : SplashToHomeTest.categoryNames(home)) {
			System.out.println("  " + name);
		}
		View root = home.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		FileOutputStream out = new FileOutputStream("target/home.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Saved target/home.png");
	}
}
