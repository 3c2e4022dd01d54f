/*
 * Home screen of a photo editor: it starts the StartApp SDK and its splash, shows an
 * auto-advancing image pager, and takes the user from capturing or picking a photo, through
 * editing, to saving. Each button first passes checkAndRequestPermissions, and
 * onRequestPermissionsResult maps the same request code back to the same action. A camera or
 * picker result goes to launchEditor, and the editor's result goes to launchSaved. A Handler
 * re-posts mUpdateRunnable every updateTime ms to call CircularPagerAdapter.onNext; it is started
 * in onCreate and onResume and stopped in onPause and onDestroy. cameraFileName links the capture
 * request, the saved instance state and the camera result.
 */
package com.branetia.photo.editor.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ExtendedViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.adobe.creativesdk.aviary.AdobeImageIntent;
import com.adobe.creativesdk.aviary.internal.filters.ToolLoaderFactory;
import com.adobe.creativesdk.aviary.internal.headless.utils.MegaPixels;
import com.branetia.photo.editor.app.common.AlbumItem;
import com.branetia.photo.editor.app.common.SdkImpl;
import com.branetia.photo.editor.app.common.Utils;
import com.branetia.photo.editor.app.views.AdsBanner;
import com.branetia.photo.editor.app.views.HomeTransformer;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import it.sephiroth.android.library.picasso.Callback;
import it.sephiroth.android.library.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Passed to StartAppSDK.init at the start of onCreate.
     */
    public static String APP_ID = "YOUR_STARTAPP_APP_ID";

    /**
     * Request codes for startActivityForResult. onActivityResult has OK branches for 1, 2 and 3
     * only, so CHOICE_SAVED_PHOTO (4) takes effect only when SaveActivity returns a non-OK result.
     */
    private static final int CHOICE_SAVED_PHOTO = 0x4;
    private static final int CHOICE_AVATAR_FROM_CAMERA = 0x1;
    private static final int CHOICE_AVATAR_FROM_GALLERY = 0x2;
    private static final int CHOICE_EDIT_PHOTO = 0x3;

    // True once the app has been installed for more than 15 minutes.
    private static boolean isPastInstallWindow(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // Example: an install made 10 minutes ago gives 600,000 ms, which is not above 15 * 60
            // * 1000 = 900,000, so the result is false. A package that cannot be found also ends
            // in false.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            long firstInstallTime = packageInfo.firstInstallTime;
            if (System.currentTimeMillis() - firstInstallTime > 15 * 60 * 1000) return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Created while the activity is constructed on the main thread, so each tick runs there and
     * can move the pager directly.
     */
    private Handler mHandler = new Handler();
    /**
     * Checked by every tick; once false, the runnable stops re-posting itself.
     */
    private boolean toUpdate = false;
    private Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {

            // Each tick moves the pager one page and schedules the next tick updateTime (3000 ms)
            // later. Pages therefore change every 3 seconds until toUpdate is cleared or the
            // callbacks are removed.
            if (adapter != null && toUpdate) {
                adapter.onNext();
                mHandler.postDelayed(mUpdateRunnable, updateTime);
            }

        }
    };

    private static final long updateTime = 3000;
    private CircularPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SplashConfig config = SplashConfig.getDefaultSplashConfig();
        config.setTheme(SplashConfig.Theme.GLOOMY);
        StartAppSDK.init(this, APP_ID, true);
        StartAppAd.showSplash(this, savedInstanceState, config);
        super.onCreate(savedInstanceState);
        // Restores the temp file path written by onSaveInstanceState, so a camera result delivered
        // to a recreated activity can still find the photo.
        if (savedInstanceState != null) cameraFileName = savedInstanceState.getString("cameraFileName");
        setContentView(R.layout.activity_main);
        SdkImpl.init(this);
        findViewById(R.id.fab_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button has its own request code: 15 for camera, 16 for gallery and 17 for
                // saved photos. When the permission is still missing, the action is replayed from
                // onRequestPermissionsResult rather than here.
                if (checkAndRequestPermissions(0xf)) {
                    onTakePicture();
                }
            }
        });
        findViewById(R.id.lin_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkAndRequestPermissions(0x10)) {
                    choiceAvatarFromGallery();
                }
            }
        });
        findViewById(R.id.lin_saved).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean storageMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                if (!storageMounted) {
                    showMessage("No storage found");
                    return;
                }
                if (checkAndRequestPermissions(0x11)) {
                    Intent in = new Intent(MainActivity.this, SavedActivity.class);
                    // Request code 200 has no branch in onActivityResult, so an OK return from the
                    // saved-photos screen does nothing here.
                    startActivityForResult(in, 200);
                }
            }
        });
        findViewById(R.id.lin_developer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SdkImpl.onSurprise();
            }
        });
        findViewById(R.id.lin_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.goToMarket(MainActivity.this, getPackageName());
            }
        });
        ExtendedViewPager viewPager = findViewById(R.id.vp_home);

        // Promoted items are tried only when both checks pass. Otherwise adapter stays null and
        // the next block builds the adapter for the bundled images.
        if (isPastInstallWindow(this) && AdsBanner.isNetworkAvailable(this)) {
            List<AlbumItem> items = promotedAlbumItems();
            // promotedAlbumItems() never returns null. If parsing fails it may return an empty
            // list, and the three-argument constructor then falls back to the bundled images.
            if (items != null && items.size() >= 0) {
                adapter = new CircularPagerAdapter(this, viewPager, items);
            }
        }

        if (adapter == null) {
            adapter = new CircularPagerAdapter(this, viewPager);
        }
        viewPager.setAdapter(adapter);
        try {
            // The transformer is created reflectively, so any exception is caught and printed, and
            // the pager then keeps its default page transition.
            viewPager.setPageTransformer(true, HomeTransformer.class.newInstance());
        } catch (java.lang.InstantiationException ie) {
            ie.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts the 3-second auto-advance. onResume calls onUpdate(true) again, but onUpdate
        // removes pending callbacks first, so only one chain of ticks runs.
        onUpdate(true);
    }

    public void onShare(View v) {
        Utils.onShareApp(this);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; exit() asks first.
        exit();
    }

    /**
     * Entry point shared by the camera button and by the permission callback for request code 15.
     */
    private void onTakePicture() {
        boolean storageMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!storageMounted) {
            showMessage("No storage found");
            return;
        }
        choiceAvatarFromCamera();
    }

    public void choiceAvatarFromCamera() {
        try {
            boolean storageMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (!storageMounted) {
                showMessage("No storage found");
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Kept in a field, and in the saved state, because the camera writes to this file
            // through EXTRA_OUTPUT. The CHOICE_AVATAR_FROM_CAMERA result reads it back from here.
            cameraFileName = Utils.getTempMediaFile().getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFileName)));
            // Any exception while building or launching the capture intent finishes this activity.
            // This includes the ActivityNotFoundException thrown when no camera app handles the
            // intent.
            startActivityForResult(intent, CHOICE_AVATAR_FROM_CAMERA);
        } catch (Exception e) {
            finish();
        }
    }

    public void choiceAvatarFromGallery() {
        try {
            boolean storageMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (!storageMounted) {
                showMessage("No storage found");
                return;
            }
            Intent intent = new Intent(this, ImagePickerActivity.class);

            // The picker's OK result must carry the image URI in getData(), because
            // onActivityResult passes it straight to launchEditor. Exceptions while launching are
            // swallowed.
            startActivityForResult(intent, CHOICE_AVATAR_FROM_GALLERY);

        } catch (Exception e) {
        }
    }

    @SuppressLint("NewApi")
    public boolean checkAndRequestPermissions(int requestCode) {


        // Before Android 6.0, storage permission is granted at install time, so no runtime request
        // is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (storagePermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        // First request goes straight to the system dialog
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("checked_perm", false)) {
            requestPermissions(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            // The flag is stored after the first request. Every later call without the permission
            // therefore goes to the rationale branch or the settings branch.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("checked_perm", true).commit();
            return false;
        }


        // Android reports true after a plain denial, so the system dialog can be shown again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissions(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);

        } else {
            // Permission permanently denied: send the user to the app settings
            new AlertDialog.Builder(this)
                    .setTitle("Need Storage Permission!!")
                    .setMessage("Need Storage permssion to save Photo" +
                            " in storage," +
                            "Proceed to allow Permission from Settings.")
                    .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {

                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", MainActivity.this.getPackageName(), null));
                                // Opens this app's details page in system settings. Request code
                                // 12 has no handler, so nothing resumes automatically when the
                                // user returns.
                                startActivityForResult(intent, 12);

                            } catch (Exception e) {

                            }
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .create()
                    .show();

        }
        // false tells the caller not to proceed. The requested action resumes only through
        // onRequestPermissionsResult.
        return false;

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-reads the permission itself instead of grantResults, then replays the action that
        // matches the request code. A denial does nothing.
        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (storagePermission == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 0xf) onTakePicture();
            else if (requestCode == 0x10) choiceAvatarFromGallery();
            else if (requestCode == 0x11) startActivityForResult(new Intent(this, SavedActivity.class), 200);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery URI and the camera temp file both go to the editor, and the editor's output
        // URI goes to SaveActivity. Any non-OK result, from any request, calls
        // SdkImpl.onSurprise().
        if (resultCode == RESULT_OK) {
            if (requestCode == CHOICE_AVATAR_FROM_GALLERY) {
                launchEditor(data.getData());
            } else if (requestCode == CHOICE_AVATAR_FROM_CAMERA) {
                // Relies on cameraFileName having been set in choiceAvatarFromCamera or restored
                // in onCreate.
                launchEditor(Uri.fromFile(new File(cameraFileName)));
            } else if (requestCode == CHOICE_EDIT_PHOTO) {
                if (data != null && data.getData() != null) {
                    launchSaved(data.getData());
                }
            }
        } else {
            SdkImpl.onSurprise();
        }
    }

    private void exit() {
        // About half of back presses show a rate prompt and the rest a plain exit confirmation.
        // Only the Exit or Yes button calls finish(); the other buttons leave the activity open.
        boolean openExit = new Random().nextBoolean();
        if (openExit) {
            final AlertDialog.Builder d = new AlertDialog.Builder(this);
            d.setTitle("Thanks :)");
            d.setMessage(String.format("If you like %s, Please take a moment to rate it.Thanks for your support", getString(R.string.app_name)));
            d.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Utils.goToMarket(MainActivity.this, null);
                }
            });
            d.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            d.setNeutralButton("Cancel", null);
            // Reached from onBackPressed on the main thread, so runOnUiThread shows the dialog
            // immediately.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    d.create().show();
                }
            });


        } else {
            final AlertDialog.Builder d = new AlertDialog.Builder(this);
            d.setTitle("Thanks :)");
            d.setMessage("Do you want to exit ? ");
            d.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            d.setNegativeButton("No", null);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    d.create().show();
                }
            });

        }

    }

    @Override
    protected void onDestroy() {
        SdkImpl.destroy();
        // Stops the tick chain so the Handler keeps no pending runnable that points at this
        // activity after it is destroyed.
        toUpdate = false;
        if (mHandler != null && mUpdateRunnable != null)
            mHandler.removeCallbacks(mUpdateRunnable);
        super.onDestroy();
    }

    /**
     * Hands the edited image's URI to SaveActivity; a null URI is ignored.
     */
    private void launchSaved(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent in = new Intent(this, SaveActivity.class);
        in.setData(uri);
        startActivityForResult(in, CHOICE_SAVED_PHOTO);
    }

    private void launchEditor(Uri uri) {
        if (uri == null) {
            return;
        }

        // Only these tools appear in the editor, in this order.
        ToolLoaderFactory.Tools[] tools = new ToolLoaderFactory.Tools[]
                {

                        ToolLoaderFactory.Tools.ENHANCE,
                        ToolLoaderFactory.Tools.EFFECTS,
                        ToolLoaderFactory.Tools.FRAMES,
                        ToolLoaderFactory.Tools.STICKERS,
                        ToolLoaderFactory.Tools.OVERLAYS,
                        ToolLoaderFactory.Tools.VIGNETTE,
                        ToolLoaderFactory.Tools.CROP,
                        ToolLoaderFactory.Tools.FOCUS,
                        ToolLoaderFactory.Tools.ORIENTATION,

                        ToolLoaderFactory.Tools.LIGHTING,
                        ToolLoaderFactory.Tools.COLOR,
                        ToolLoaderFactory.Tools.SHARPNESS,

                        ToolLoaderFactory.Tools.SPLASH,

                        ToolLoaderFactory.Tools.DRAW,
                        ToolLoaderFactory.Tools.TEXT,
                        ToolLoaderFactory.Tools.REDEYE,
                        ToolLoaderFactory.Tools.WHITEN,
                        ToolLoaderFactory.Tools.BLUR,

                        ToolLoaderFactory.Tools.BLEMISH,

                        ToolLoaderFactory.Tools.MEME
                };


        // The editor is asked for a 5-megapixel JPEG at quality 100 written to
        // Utils.getSavePath(). Its result comes back under CHOICE_EDIT_PHOTO.
        startActivityForResult(new AdobeImageIntent.Builder(this).setData(uri).withOutput(Utils.getSavePath()).
                withOutputFormat(Bitmap.CompressFormat.JPEG).
                withOutputSize(MegaPixels.Mp5).
                withToolList(tools).
                withNoExitConfirmation(false).withOutputQuality(100).build(), CHOICE_EDIT_PHOTO);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraFileName", cameraFileName);
    }

    @Override
    protected void onPause() {
        // Pausing cancels the pending tick so the pager does not move while it is hidden; onResume
        // restarts it.
        onUpdate(false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onUpdate(true);
    }

    /**
     * Removing callbacks first keeps at most one tick pending, so repeated starts never speed up
     * the carousel.
     */
    private void onUpdate(boolean update) {
        mHandler.removeCallbacks(mUpdateRunnable);
        if (update) {
            toUpdate = true;
            mHandler.postDelayed(mUpdateRunnable, updateTime);
        } else {
            toUpdate = false;
        }
    }

    /**
     * The five bundled slides are the default pages. They also serve as placeholders for remote
     * thumbnails, chosen by position modulo 5.
     */
    private static final int[] images = {R.drawable.image1, R.drawable.image2, R.drawable.image3,
            R.drawable.image4, R.drawable.image5};

    /**
     * Absolute path of the temp file handed to the camera; it is also kept in the saved instance
     * state.
     */
    private String cameraFileName;

    /**
     * Pages through either the five bundled images or a list of AlbumItem, and is stepped by
     * onNext from the activity's Handler. saveState returns null, so no page state is kept across
     * recreation.
     */
    private static class CircularPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        /**
         * Page count: images.length (5) by default, or the size of the album list when a non-empty
         * list is given.
         */
        private int count;
        private ViewPager pager;
        private MainActivity activity;

        public CircularPagerAdapter(MainActivity activity, ViewPager viewPager) {
            this.pager = viewPager;
            this.count = images.length;
            this.activity = activity;
            this.inflater = activity.getLayoutInflater();
        }

        public CircularPagerAdapter(MainActivity activity, ViewPager viewPager, List<AlbumItem> albumItems) {
            this(activity, viewPager);
            // A null or empty list leaves albumItems null and count at 5, so instantiateItem takes
            // the bundled-image branch.
            if (albumItems != null && albumItems.size() > 0) {
                this.albumItems = albumItems;
                this.count = albumItems.size();
            } else this.albumItems = null;
        }

        /**
         * Direction of the next step; onNext flips it at either end.
         */
        private boolean forward = true;

        // Moves back and forth between the first and last page
        public void onNext() {
            // Example with 5 pages: 0, 1, 2, 3, 4, then at 4 the next page is 3 and the direction
            // flips, down to 0, where the next page is 1. A full cycle is 8 steps, or 24 seconds
            // at 3000 ms per step.
            int next;
            if (forward) {
                int cur = pager.getCurrentItem();
                next = cur + 1;
                if (cur >= getCount() - 1) {
                    next = getCount() - 2;
                    forward = false;
                }
            } else {
                int cur = pager.getCurrentItem();
                next = cur - 1;
                if (cur == 0) {
                    next = 1;
                    forward = true;
                }
            }
            pager.setCurrentItem(next, true);
        }

        private List<AlbumItem> albumItems;

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Each page is a newly inflated view added to the container. destroyItem removes that
            // same object, and isViewFromObject matches views by identity.
            View view = inflater.inflate(R.layout.layout_home_image, container, false);
            ImageView imageView = view.findViewById(R.id.image);
            View adLabel = view.findViewById(R.id.ad);

            // Bundled image chosen by position modulo 5; for example, position 7 gives index 2. It
            // is shown directly when there is no album list, or used as the placeholder for a
            // remote thumbnail.
            final int image = images[position % images.length];

            if (albumItems != null) {
                final AlbumItem item = albumItems.get(position);
                final String path = item.getThumb();
                // Thumbnails starting with "http" are remote promotions: the ad label is shown,
                // and a tap opens the other app.
                if (path.startsWith("http")) {
                    adLabel.setVisibility(View.VISIBLE);
                    Picasso.with(activity).load(path).placeholder(image).into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Marks the item as loaded. The click handler ignores taps while the
                            // id is still -1.
                            item.setId(System.currentTimeMillis());
                        }

                        @Override
                        public void onError() {

                        }
                    });
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (item.getId() == -1) return;
                            String pName = item.pName;
                            // Does nothing when the promoted package name is null or is this app's
                            // own package.
                            if (pName != null && !pName.equals(activity.getPackageName())) {
                                Utils.goToApp(activity, pName);
                            }
                        }
                    });
                } else {
                    // Local items show no ad label and get no click handler.
                    adLabel.setVisibility(View.INVISIBLE);
                    // Local entries name a drawable, for example "image1" from promotedAlbumItems().
                    // getIdentifier returns 0 when no such drawable exists.
                    int res = activity.getResources().getIdentifier(item.getThumb(), "drawable", activity.getPackageName());
                    Picasso.with(activity).load(res).into(imageView);
                }

            } else {
                adLabel.setVisibility(View.INVISIBLE);
                Picasso.with(activity).load(image).into(imageView);
            }


            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the page view itself.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

    }

    private void showMessage(String message) {
        // Anchored to the camera button, from which the Snackbar finds a parent in the layout to
        // attach to.
        Snackbar.make(findViewById(R.id.fab_camera), message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Builds the promoted list from an embedded JSON object whose "apps" array holds objects, each
     * turned into an AlbumItem. It then adds two local drawable names and shuffles, so the order
     * changes on each call. On a JSONException the list holds whatever was added before the
     * failure, unshuffled.
     */
    private static List<AlbumItem> promotedAlbumItems() {
        String data = "{apps:[{packageName:\"com.branetia.insta.collage.grid.photo\",thumb_url:\"http://s28.postimg.org/6u6sv6ld9/image.jpg\"},{packageName:\"com.branetia.insta.blur.square.photo\",thumb_url:\"http://s2.postimg.org/s0a7dcf9l/insta_blur_photo.jpg\"},{packageName:\"com.branetia.pip.camera.effects\",thumb_url:\"http://s4.postimg.org/wchd7h1f1/image_1.png\"},{packageName:\"com.branetia.blouse.design.woman.app\",thumb_url:\"http://s14.postimg.org/h8rqvl70x/image.jpg\"},{packageName:\"com.branetia.mirror.photo.effects\",thumb_url:\"http://s12.postimg.org/6o5eodoel/image_2.jpg\"},{packageName:\"com.branetia.police.suit.photo.maker.man\",thumb_url:\"http://s29.postimg.org/mxnuwzo8n/image_police.jpg\"},{packageName:\"com.branetia.hairstyle.man.app\",thumb_url:\"http://s21.postimg.org/5dbag4gs7/image_men_hair.jpg\"},{packageName:\"com.branetia.tattoo.art.design.app\",thumb_url:\"http://s21.postimg.org/s9o4c794n/image_Tattoo_Designs.jpg\"},{packageName:\"com.branetia.jacket.suit.photo.maker\",thumb_url:\"http://s28.postimg.org/4rf7dwahp/image_1.jpg\"},{packageName:\"com.branetia.arab.man.photo.suit\",thumb_url:\"http://s22.postimg.org/ew2gsdre9/image_arab_man.jpg\"}]}";
        List<AlbumItem> items = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONObject(data).getJSONArray("apps");
            items.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                items.add(new AlbumItem(object));
            }
            items.add(new AlbumItem("image1"));
            items.add(new AlbumItem("image2"));
            Collections.shuffle(items);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return items;
    }

}
