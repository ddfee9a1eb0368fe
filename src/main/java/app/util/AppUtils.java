/*
 * Stateless static helpers for threading, the stored login token, status-bar styling, fragment
 * switching and bitmap blurring. None of them keeps state of its own. getLoginToken reads through
 * the PreferenceHelper instance, and the blur does all its work in local arrays sized from the
 * bitmap.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import app.common.AppHolder;
import app.base.BaseActivity;
import app.ui.fragment.LoadingFragment;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AppUtils {
    /**
     * Five core threads are kept once they have been started; further threads, up to 50, are made
     * on demand and end after 30 s idle. A SynchronousQueue holds no tasks, so a submit while all
     * 50 threads are busy is rejected with RejectedExecutionException. name is a format pattern
     * given the thread number, so "io-%d" gives io-0, io-1 and so on.
     */
    public static ThreadPoolExecutor newNamedThreadPool(String name) {
        // Fails early when the name format is invalid
        String.format(Locale.ROOT, name, 0);
        return new ThreadPoolExecutor(5, 50, 30L, TimeUnit.SECONDS, new SynchronousQueue(), new ThreadFactoryBuilder().setNameFormat(name).setThreadFactory(Executors.defaultThreadFactory()).build(), new ThreadPoolExecutor.AbortPolicy());
    }

	/**
	 * The first call builds the helper from AppHolder.app as it is at that moment. Later
	 * calls reuse that helper whatever the field holds then.
	 */
	public static String getLoginToken() {
		return PreferenceHelper.getInstance(AppHolder.app).getString("loginToken", "");
	}

    /**
     * color is a packed color, not a resource id. Its RGB is kept and its alpha is replaced. For
     * example, 0xFF336699 with alpha 128 gives 0x80336699, and alpha 0 gives fully transparent.
     * Alpha is expected in 0–255.
     */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        // Without a window, neither the layout flags nor the color are changed.
        if (window == null) {
            return;
        }
        // Content lays out behind the status and navigation bars.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(alpha == 0 ? 0 : Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }

    /**
     * Builds one transaction that shows each fragment tagged tag, hides every other fragment the
     * manager holds, and adds fragment under tag only if no tag matched and it is not yet added.
     * Example: with fragments a and b and tag "b", a is hidden, b is shown, and the fragment
     * argument is not used.
     */
    public static void showOnlyFragment(FragmentManager manager, int containerId, String tag, Fragment fragment) {
        List<Fragment> fragments = manager.getFragments();
        FragmentTransaction transaction = manager.beginTransaction();
        boolean found = false;
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        // Shows the fragment with the given tag and hides all others
        for (Fragment existing : fragments) {
            // Every fragment's tag is compared, so a fragment added without a tag throws
            // NullPointerException here.
            if (existing.getTag().equals(tag)) {
                transaction.show(existing);
                found = true;
                continue;
            }
            // A fragment held by another manager makes hide throw IllegalStateException before
            // anything is committed.
            transaction.hide(existing);
        }
        // A fragment that is already added under a different tag is neither added nor shown, so
        // the loop leaves it hidden.
        if (!found && !fragment.isAdded()) {
            transaction.add(containerId, fragment, tag);
        }
        // commit runs later on the main thread, and it throws IllegalStateException if the
        // manager's state has already been saved.
        transaction.commit();
    }

    /**
     * With inPlace false the input is copied into a mutable bitmap and left untouched. With inPlace
     * true the input itself is blurred, so it must be mutable or setPixels throws
     * IllegalStateException. A radius below 1 returns null. Only RGB is blurred, and each pixel
     * keeps its own alpha.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, int radius, boolean inPlace) {
        Bitmap output;
        if (!inPlace) {
            output = bitmap.copy(bitmap.getConfig(), true);
        } else {
            output = bitmap;
        }
        if (radius < 1) {
            return null;
        }
        int width = output.getWidth();
        int height = output.getHeight();
        // Four int arrays of this size are allocated, so memory grows with the area: a 1000x1000
        // bitmap needs about 16 MB here.
        int size = width * height;
        int[] pixels = new int[size];
        output.getPixels(pixels, 0, width, 0, 0, width, height);
        int maxX = width - 1;
        int maxY = height - 1;
        // div is the window length; radius 3 gives 7 samples, from position -3 to +3.
        int div = radius + radius + 1;
        int[] reds = new int[size];
        int[] greens = new int[size];
        int[] blues = new int[size];
        int[] limits = new int[Math.max(width, height)];
        // half is radius+1, and divSum = (radius+1)^2 is the sum of the triangle weights
        // 1..radius+1..1. For radius 2 the weights 1,2,3,2,1 add up to 9 = 3*3.
        int half = div + 1 >> 1;
        int divSum = half * half;
        // Weighted sums never go above 255*divSum, so this table covers every sum and turns it
        // into its average without a division. For radius 2, a sum of 1800 maps to 1800/9 = 200.
        int tableSize = divSum * 256;
        int[] divTable = new int[tableSize];
        for (int n = 0; n < tableSize; n++) {
            divTable[n] = n / divSum;
        }
        // Ring buffer of the div RGB samples in the current window.
        int[][] stack = new int[div][3];
        // weightBase-|k| gives the triangle weight: radius+1 at the centre and 1 at each end.
        int weightBase = radius + 1;
        int offset = 0;
        int rowStart = 0;
        // Stack blur: horizontal pass over every row
        for (int y = 0; y < height; y++) {
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            int redSum = 0;
            // Fills the window for x=0. Positions outside the row are clamped to its first or last
            // pixel. outSum gathers the left half with the centre, and inSum gathers the right
            // half.
            for (int k = -radius; k <= radius; k++) {
                int pixel = pixels[Math.min(maxX, Math.max(k, 0)) + offset];
                int[] entry = stack[k + radius];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int weight = weightBase - Math.abs(k);
                redSum = entry[0] * weight + redSum;
                greenSum = entry[1] * weight + greenSum;
                blueSum = entry[2] * weight + blueSum;
                if (k > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
            }
            int stackPointer = radius;
            // For each pixel, write the average, then slide the window one step right. Subtract
            // outSum to drop one weight layer, swap the leftmost ring slot for the pixel at
            // x+radius+1, add the new inSum, then move the centre so one sample passes from the in
            // half to the out half.
            for (int x = 0; x < width; x++) {
                reds[offset] = divTable[redSum];
                greens[offset] = divTable[greenSum];
                blues[offset] = divTable[blueSum];
                int nextRed = redSum - redOutSum;
                int nextGreen = greenSum - greenOutSum;
                int nextBlue = blueSum - blueOutSum;
                int[] entry = stack[(stackPointer - radius + div) % div];
                int nextRedOut = redOutSum - entry[0];
                int nextGreenOut = greenOutSum - entry[1];
                int nextBlueOut = blueOutSum - entry[2];
                // The clamped column x+radius+1 does not depend on the row, so limits is filled on
                // the first row and reused for every other row.
                if (y == 0) {
                    limits[x] = Math.min(x + radius + 1, maxX);
                }
                int pixel = pixels[rowStart + limits[x]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int nextRedIn = redInSum + entry[0];
                int nextGreenIn = greenInSum + entry[1];
                int nextBlueIn = blueInSum + entry[2];
                redSum = nextRed + nextRedIn;
                greenSum = nextGreen + nextGreenIn;
                blueSum = nextBlue + nextBlueIn;
                stackPointer++;
                stackPointer %= div;
                int[] current = stack[stackPointer % div];
                redOutSum = nextRedOut + current[0];
                greenOutSum = nextGreenOut + current[1];
                blueOutSum = nextBlueOut + current[2];
                redInSum = nextRedIn - current[0];
                greenInSum = nextGreenIn - current[1];
                blueInSum = nextBlueIn - current[2];
                offset++;
            }
            rowStart += width;
        }
        // Vertical pass over every column, writing the result back
        for (int x = 0; x < width; x++) {
            int k = -radius;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            // rowOffset starts negative for the rows above the top, and Math.max below clamps
            // those to row 0.
            int rowOffset = k * width;
            int redSum = 0;
            int greenSum = 0;
            for (; k <= radius; k++) {
                int source = Math.max(0, rowOffset) + x;
                int[] entry = stack[k + radius];
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                int weight = weightBase - Math.abs(k);
                redSum = reds[source] * weight + redSum;
                greenSum = greens[source] * weight + greenSum;
                blueSum = blues[source] * weight + blueSum;
                if (k > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                // Stops at the last row, so a window reaching past the bottom keeps repeating the
                // bottom row.
                if (k < maxY) {
                    rowOffset += width;
                }
            }
            int stackPointer = radius;
            int index = x;
            for (int y = 0; y < height; y++) {
                // The sums read only the channel arrays, so writing each blurred pixel into pixels
                // does not change columns that are processed later.
                pixels[index] = pixels[index] & ~0xffffff | divTable[redSum] << 16 | divTable[greenSum] << 8 | divTable[blueSum];
                int nextRed = redSum - redOutSum;
                int nextGreen = greenSum - greenOutSum;
                int nextBlue = blueSum - blueOutSum;
                int[] entry = stack[(stackPointer - radius + div) % div];
                int nextRedOut = redOutSum - entry[0];
                int nextGreenOut = greenOutSum - entry[1];
                int nextBlueOut = blueOutSum - entry[2];
                if (x == 0) {
                    // Row offset of y+radius+1, clamped to the last row; it is filled for column 0
                    // and reused for every other column.
                    limits[y] = Math.min(y + weightBase, maxY) * width;
                }
                int position = limits[y] + x;
                entry[0] = reds[position];
                entry[1] = greens[position];
                entry[2] = blues[position];
                int nextRedIn = redInSum + entry[0];
                int nextGreenIn = greenInSum + entry[1];
                int nextBlueIn = blueInSum + entry[2];
                redSum = nextRed + nextRedIn;
                greenSum = nextGreen + nextGreenIn;
                blueSum = nextBlue + nextBlueIn;
                stackPointer++;
                stackPointer %= div;
                int[] current = stack[stackPointer];
                redOutSum = nextRedOut + current[0];
                greenOutSum = nextGreenOut + current[1];
                blueOutSum = nextBlueOut + current[2];
                redInSum = nextRedIn - current[0];
                greenInSum = nextGreenIn - current[1];
                blueInSum = nextBlueIn - current[2];
                index += width;
            }
        }
        // output is the input bitmap itself when inPlace is true, so in that case the caller's
        // bitmap is overwritten.
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

	/**
	 * Reads the platform's status_bar_height dimension by name and returns it in pixels, or 0 when
	 * that resource id is not found. This is the system's resource value, not a measurement of the
	 * window.
	 */
	public static int getStatusBarHeight(Context context) {
		int height = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0)
			height = context.getResources().getDimensionPixelSize(resourceId);
		return height;
	}

    /**
     * Only a LoadingFragment hosted by a BaseActivity gets the host toolbar set up, with an empty
     * title; any other pair, null included, does nothing.
     */
    public static void initFragmentToolbar(Object host, Fragment fragment) {
        if (fragment instanceof LoadingFragment && host instanceof BaseActivity) {
			((BaseActivity) host).initToolbar("");
        }
    }

}
