/*
 * Robolectric tests for ShareActivity in its two entry modes: "mywork", which opens a saved video
 * file (openSaved), and "post", which composes a recorded Session into an MP4 (openFromPost).
 * setUp resets the Session, fixes ANDROID_ID, starts the stub server on port 80 and clears the
 * static fields where the SDK classes record their last request, so each test sees only its own
 * shares. tearDown closes the server or the refusing port and restores the default locale. The
 * share tests select platforms and tap the share button. They then follow the chain: an upload
 * when some platform needs a URL, then one platform per return to the screen (comeBack). waitFor
 * runs the main looper while the app's real threads make progress.
 */
package com.renrirel.milo.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.share.ShareApi;
import com.facebook.share.model.ShareVideoContent;
import com.kakao.kakaolink.KakaoLink;
import com.renrirel.cn.R;
import com.renrirel.milo.MainActivity;
import com.renrirel.milo.dialog.WarningDialog;
import com.renrirel.milo.network.ServerProtocol;
import com.renrirel.milokit.composition.EncoderShadows;
import com.renrirel.milokit.composition.MLCompositionFragment;
import com.renrirel.milokit.player.Session;
import com.renrirel.milokit.utils.MLFilePath;
import com.renrirel.milokit.utils.MLPreference;
import com.renrirel.stubserver.Port80;
import com.renrirel.stubserver.StubServer;
import com.renvozo.meipaimv.sdk.openapi.MeipaiAPIFactory;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private static final String NAME = "2024-01-02_03-04-05";
    /**
     * The UUID starts with the ANDROID_ID set in setUp, and the upload key, player URL and
     * thumbnail URL all derive from it.
     */
    private static final String UUID = "a1b2c3-" + NAME;
    private static final String PLAYER_URL = ServerProtocol.SHARE_PLAYER_URL + UUID + ".mp4";

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * This holds what Port80.down() returns, once a test has replaced the server; tearDown closes
     * it.
     */
    private java.io.Closeable down;
    private ActivityController<ShareActivity> controller;
    private ShareActivity share;
    private File video;

    @Before
    public void setUp() throws Exception {
        Session.reset(app);
        // The upload's user and the UUID prefix come from this ID, which is why tests can assert
        // "a1b2c3".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        server = Port80.serve();
        // The stand-ins keep the last request in static fields, and Facebook its login.
        ShareApi.lastShared = null;
        WXAPIFactory.lastReq = null;
        Tencent.lastShareParams = null;
        MeipaiAPIFactory.lastRequest = null;
        WeiboShareSDK.lastRequest = null;
        KakaoLink.lastMessage = null;
        // The test that disables this flag puts it back itself, and it is reset here too, so a
        // failure there does not leak into later tests.
        MeipaiAPIFactory.appInstalled = true;
        // With no current token, the post runs without a login.
        AccessToken.setCurrentAccessToken(null);
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) server.close();
        if (down != null) down.close();
        // Locale.setDefault is JVM-wide, and the locale tests change it.
        Locale.setDefault(Locale.US);
    }

    /** From my page: no composition, the video's frame shows; the main button returns to the camera. */
    @Test
    public void savedVideoShowsItsThumbnailAndMainReturnsToTheCamera() throws Exception {
        openSaved();
        assertNull(share.compositionFragment);
        // A saved video gets its thumbnail from the frame registered in openSaved, not from a
        // composition.
        assertEquals(240, share.mVideoThumb.getWidth());
        assertTrue(share.imageThumbHolder.getDrawable() instanceof BitmapDrawable);
        assertFalse(share.progressDialog.isShowing());
        assertEquals(NAME, share.mVideoFileName);

        share.findViewById(R.id.share_main_button).performClick();
        assertReturnedToCamera();
    }

    /** From the post screen: the composition shows its progress and ends in the dated MP4 with its cover. */
    @Test
    @Config(shadows = {EncoderShadows.SurfaceCodec.class, EncoderShadows.Mp4Muxer.class})
    public void composesTheSessionWithProgressAndShowsTheCover() throws Exception {
        openFromPost();
        assertFalse(share.campaignDialog.isShowing());
        List<String> texts = new ArrayList<>();
        // drawUntil drives the composition frame by frame, recording the progress text at each
        // step, until the output path is set.
        EncoderShadows.drawUntil(share.compositionFragment, () -> {
            texts.add(share.progressDialog.getText());
            return share.mVideoFilePath != null;
        });
        File out = new File(share.mVideoFilePath);
        assertTrue(out.getName(), out.isFile() && out.getName().matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.mp4"));
        // Appending "/" to the parent must give VIDEO_FILE_PATH, so that constant ends with a
        // separator.
        assertEquals(MLFilePath.VIDEO_FILE_PATH, out.getParent() + "/");
        assertEquals(out.getName(), share.mVideoFileName + ".mp4");
        String composing = app.getString(R.string.share_composing_video);
        // At least one progress text must show a two-digit percentage from 10 to 99 after the
        // composing label.
        assertTrue(texts.stream().anyMatch(text -> text.matches(composing + " [1-9]\\d%")));
        assertFalse(share.progressDialog.isShowing());

        int width = app.getResources().getDisplayMetrics().widthPixels;
        Bitmap cover = ((BitmapDrawable) share.imageThumbHolder.getDrawable()).getBitmap();
        // The cover's height is the screen width times 4/3 in integer arithmetic; a 320 px wide
        // screen gives 426.
        assertEquals(width * 4 / 3, cover.getHeight());
        assertEquals(240, share.mVideoThumb.getHeight());
        assertNull(share.compositionFragment);
        // The first broadcast must be the media-scanner request for the new file.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(out), scan.getData());
    }

    /** Back during the composition cancels it: the screen closes and no video is written. */
    @Test
    @Config(shadows = {EncoderShadows.SurfaceCodec.class, EncoderShadows.Mp4Muxer.class})
    public void backCancelsTheComposition() throws Exception {
        openFromPost();
        // Waiting for a percent sign ensures the composition is under way before Back is pressed.
        EncoderShadows.drawUntil(share.compositionFragment, () -> share.progressDialog.getText().endsWith("%"));
        share.findViewById(R.id.share_back_button).performClick();
        assertTrue(share.isFinishing());
        // The reference is kept because the screen clears its field when the cancellation
        // completes.
        MLCompositionFragment composition = share.compositionFragment;
        controller.pause();
        // Frames keep being drawn after the pause so the cancellation can run to its end.
        EncoderShadows.drawUntil(composition, () -> share.compositionFragment == null);
        assertEquals(0, new File(MLFilePath.VIDEO_FILE_PATH).list((dir, name) -> name.endsWith(".mp4")).length);
    }

    /** In Chinese the server's campaign banner shows while the video is composed. */
    @Test
    public void campaignBannerShowsForTheChineseLocale() throws Exception {
        Locale.setDefault(Locale.CHINA);
        openFromPost();
        assertTrue(share.campaignDialog.isShowing());
        assertFalse(share.progressDialog.isShowing());
        // The banner image arrives asynchronously from the server, so its drawable is polled for.
        waitFor(() -> share.campaignDialog.campaignImg.getDrawable() != null);
        assertTrue(share.hasMeipaiCampaign);
    }

    /** Nine platforms picked, the upload gives the player URL, then each platform's stand-in in turn. */
    @Test
    public void sharesTheVideoToEachPlatformInTurn() throws Exception {
        // These two packages are registered as installed so their platforms can be selected.
        install("com.tencent.mobileqq", "com.instagram.android");
        // This package is given a MAIN/LAUNCHER activity rather than a bare package entry.
        ComponentName talk = new ComponentName("com.kakao.talk", "com.kakao.talk.Main");
        packages().addActivityIfNotPresent(talk);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages().addIntentFilterForActivity(talk, launcher);
        openSaved();

        // Meipai not installed: its prompt offers the download instead.
        MeipaiAPIFactory.appInstalled = false;
        platform(SnsPlatformType.SNS_MEIPAI).button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reset_delete_dialog_delete_button).performClick();
        // Confirming the prompt opens the download link, and the platform stays unselected.
        assertEquals(Uri.parse("http://meipai.dl.renvozo.com/meipai_renrirel.apk"), shadowOf(share).getNextStartedActivity().getData());
        assertFalse(platform(SnsPlatformType.SNS_MEIPAI).selected);
        MeipaiAPIFactory.appInstalled = true;

        // Every button is tapped in turn, and the idle lets each tap's selection take effect
        // before it is checked.
        for (SnsPlatform platform : share.snsPlatformList) {
            platform.button.performClick();
            idle();
            assertTrue(platform.type.toString(), platform.selected);
        }
        // Not on Wi-Fi: the mobile-data warning first.
        share.shareButtonLayout.performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.network_wifi_dialog_message), message(warning));
        warning.findViewById(R.id.reset_delete_dialog_delete_button).performClick();

        // The upload runs on a real thread against the stub server; its result is the player URL.
        waitFor(() -> share.mVideoUrl != null);
        assertEquals(PLAYER_URL, share.mVideoUrl);
        StubServer.Upload upload = server.uploads.get(UUID + ".mp4");
        assertEquals("a1b2c3", upload.user());
        assertEquals(app.getString(R.string.my_page_user_name_default), upload.title());
        assertEquals(app.getString(R.string.share_title_text), upload.description());
        // The uploaded bytes must be exactly the file written in openSaved.
        assertArrayEquals(Files.readAllBytes(video.toPath()), upload.video());

        // Facebook posts at once (its app is not installed) and the flow goes on by itself.
        waitFor(() -> ShareApi.lastShared != null);
        assertEquals(Uri.fromFile(video), ((ShareVideoContent) ShareApi.lastShared).video.localUrl);
        // Twitter is not installed, yet its intent targets that package through a chooser.
        Intent twitter = nextShare();
        assertEquals("com.twitter.android", twitter.getPackage());
        assertEquals(app.getString(R.string.share_title_text) + " " + PLAYER_URL, twitter.getStringExtra(Intent.EXTRA_TEXT));
        // The others go on each time the user comes back from a platform.
        for (int scene = 0; scene < 2; scene++) {
            comeBack();
            waitFor(() -> WXAPIFactory.lastReq != null);
            assertEquals(scene, WXAPIFactory.lastReq.scene);
            assertEquals(PLAYER_URL, ((WXVideoObject) WXAPIFactory.lastReq.message.mediaObject).videoUrl);
            // Clearing the field makes the next waitFor see only a new request.
            WXAPIFactory.lastReq = null;
        }
        String thumbnail = ServerProtocol.SHARE_VIDEO_THUMB_URL + UUID + ".png";
        comeBack();
        waitFor(() -> Tencent.lastShareParams != null);
        assertEquals(PLAYER_URL, Tencent.lastShareParams.getString("targetUrl"));
        assertEquals(thumbnail, Tencent.lastShareParams.getString("imageUrl"));
        comeBack();
        waitFor(() -> MeipaiAPIFactory.lastRequest != null);
        assertEquals(video.getPath(), MeipaiAPIFactory.lastRequest.message.mediaObject.videoPath);
        comeBack();
        waitFor(() -> WeiboShareSDK.lastRequest != null);
        assertTrue(WeiboShareSDK.lastRequest.multiMessage.textObject.text.endsWith(" >> " + PLAYER_URL));
        comeBack();
        waitFor(() -> KakaoLink.lastMessage != null);
        assertEquals(PLAYER_URL, KakaoLink.lastMessage.webLinkUrl);
        assertEquals(thumbnail, KakaoLink.lastMessage.imageSrc);
        comeBack();
        Intent instagram = nextShare();
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals(Uri.fromFile(video), instagram.getParcelableExtra(Intent.EXTRA_STREAM));

        // One more return after the last platform ends the flow and goes back to the camera.
        comeBack();
        waitFor(share::isFinishing);
        assertReturnedToCamera();
    }

    // ---- the rules beneath

    /** Each locale has its slot order; the button in a slot toggles the platform its label names. */
    @Test
    public void platformSlotsFollowTheLocale() throws Exception {
        // Each row holds a locale code followed by the nine labels in slot order.
        String[][] orders = {
                {"ko", "Kakao", "Instagram", "Facebook", "Twitter", "微信", "朋友圈", "QQ", "美拍", "微博"},
                {"zh", "微信", "朋友圈", "QQ", "美拍", "微博", "Kakao", "Instagram", "Facebook", "Twitter"},
                {"fr", "Facebook", "Twitter", "微信", "朋友圈", "QQ", "美拍", "微博", "Kakao", "Instagram"}};
        for (String[] order : orders) {
            Locale.setDefault(new Locale(order[0]));
            // Laying out the labels needs no real file, so the path is a bare name.
            Intent intent = new Intent(app, ShareActivity.class).putExtra("from", "mywork").putExtra("videoPath", "x.mp4");
            ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
            for (int slot = 0; slot < 9; slot++) {
                assertEquals(order[slot + 1], ((TextView) screen.snsLabels.get(slot)).getText().toString());
                // Each button's tag is its SnsPlatformType, and its priority minus 1 indexes
                // snsPlatformList, so the slot's label and the list entry must agree.
                SnsPlatformType type = (SnsPlatformType) ((View) screen.snsButtons.get(slot)).getTag();
                assertEquals(order[slot + 1], screen.snsPlatformList.get(type.getPriority() - 1).text);
            }
        }
    }

    /** Facebook, Meipai and Instagram take the file itself: chosen without the others, nothing is uploaded. */
    @Test
    public void onlyFileTakingPlatformsNeedNoUpload() throws Exception {
        install("com.instagram.android");
        openSaved();
        List<SnsPlatformType> fileTaking = Arrays.asList(SnsPlatformType.SNS_FACEBOOK, SnsPlatformType.SNS_MEIPAI,
                SnsPlatformType.SNS_INSTAGRAM);
        // Each platform is selected alone, and the result must be true only for the three
        // file-taking ones. Adding Instagram must not change the answer, because one URL platform
        // still needs the upload. Both selections are cleared before the next platform.
        for (SnsPlatform platform : share.snsPlatformList) {
            platform.selected = true;
            assertEquals(platform.type.toString(), fileTaking.contains(platform.type), share.shareTouchEvent.isSnsTypeOnlyShareVideo());
            platform(SnsPlatformType.SNS_INSTAGRAM).selected = true;
            assertEquals(fileTaking.contains(platform.type), share.shareTouchEvent.isSnsTypeOnlyShareVideo());
            platform.selected = false;
            platform(SnsPlatformType.SNS_INSTAGRAM).selected = false;
        }

        // With CHECK_MOBILE_DATA set, the share starts without the mobile-data prompt.
        new MLPreference(app).put("CHECK_MOBILE_DATA", true);
        platform(SnsPlatformType.SNS_MEIPAI).button.performClick();
        platform(SnsPlatformType.SNS_INSTAGRAM).button.performClick();
        share.shareButtonLayout.performClick();
        waitFor(() -> MeipaiAPIFactory.lastRequest != null);
        comeBack();
        // The file goes out directly, so no URL is set and no upload reaches the server.
        assertEquals(Uri.fromFile(video), nextShare().getParcelableExtra(Intent.EXTRA_STREAM));
        assertNull(share.mVideoUrl);
        assertTrue(server.uploads.isEmpty());
    }

    /** A video the server holds already is not sent again: the duplicate check's answer gives its URL. */
    @Test
    public void aVideoOnTheServerIsNotUploadedAgain() throws Exception {
        // A one-byte entry is already stored under the key; still holding one byte afterwards
        // shows it was not replaced.
        server.uploads.put(UUID + ".mp4", new StubServer.Upload("a1b2c3", "", "", "", new byte[1]));
        new MLPreference(app).put("CHECK_MOBILE_DATA", true);
        openSaved();
        platform(SnsPlatformType.SNS_TWITTER).button.performClick();
        share.shareButtonLayout.performClick();
        assertTrue(nextShare().getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + PLAYER_URL));
        assertEquals(1, server.uploads.get(UUID + ".mp4").video().length);
    }

    /** No network, mobile data declined, the server down: the share stops, with the network dialog where due. */
    @Test
    public void networkProblemsStopTheShare() throws Exception {
        openSaved();
        platform(SnsPlatformType.SNS_TWITTER).button.performClick();
        // The original infos are kept so the next step can restore the network.
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkInfo mobile = network.getActiveNetworkInfo();
        NetworkInfo wifi = network.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        shadowOf(network).setActiveNetworkInfo(null);
        share.shareButtonLayout.performClick();
        assertEquals(app.getString(R.string.dialog_network_warning_title), message(ShadowDialog.getLatestDialog()));
        // Exactly one WarningDialog must have been shown, so tapping while offline does not stack
        // warnings.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(WarningDialog.class::isInstance).count());
        assertFalse(share.isSharing);

        shadowOf(network).setActiveNetworkInfo(mobile);
        // With mobile active again, the prompt returns; declining it shows the toast and clears
        // the preference.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        share.shareButtonLayout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reset_dialog_cancel_button).performClick();
        assertEquals(app.getString(R.string.network_not_use_mobile_data_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(share.isSharing);
        assertFalse(new MLPreference(app).getValue("CHECK_MOBILE_DATA", false));

        server.close();
        // The field is nulled so tearDown does not close the server a second time.
        server = null;
        down = Port80.down();
        share.shareButtonLayout.performClick();
        // Accepting mobile data starts the share, which then fails against the refusing port.
        ShadowDialog.getLatestDialog().findViewById(R.id.reset_delete_dialog_delete_button).performClick();
        assertTrue(share.isSharing);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WarningDialog);
        assertEquals(app.getString(R.string.dialog_network_warning_title), message(ShadowDialog.getLatestDialog()));
        assertFalse(share.progressDialog.isShowing());
        assertNull(share.mVideoUrl);
        // The share has ended: coming back shares nothing.
        assertFalse(share.isSharing);
        comeBack();
        // Three seconds of looper time pass without any activity being started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---- helpers

    private void openFromPost() throws Exception {
        Session.recordClip(14, 33, 10);
        // The voice length is computed from the same 14 and 33: 44100*14*33/1000 gives 20374 after
        // integer division.
        Session.recordVoice(44100 * 14 * 33 / 1000);
        // An AVC encoder is registered so the composition finds a codec; the EncoderShadows config
        // supplies its behaviour.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.android.avc.encoder").setIsEncoder(true).build());
        controller = Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class).putExtra("from", "post")).setup();
        share = controller.get();
    }

    private void openSaved() throws Exception {
        // A small fixed-content file is written under the name the screen will look up from
        // videoPath.
        video = new File(MLFilePath.VIDEO_FILE_PATH, NAME + ".mp4");
        video.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(video);
        out.write(new byte[] {0, 0, 0, 8, 'f', 't', 'y', 'p', 1, 2, 3, 4, 5});
        out.close();
        // Glide reads the video's frame through a file descriptor: here every descriptor is this video.
        DataSource.setFileDescriptorTransform((fd, offset) -> video.getPath());
        // A 480x640 frame is registered at time 1 for this path, which is what the thumbnail is
        // drawn from.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent(app, ShareActivity.class).putExtra("from", "mywork").putExtra("videoPath", NAME + ".mp4");
        controller = Robolectric.buildActivity(ShareActivity.class, intent).setup();
        share = controller.get();
        // The thumbnail is produced asynchronously; the tests start only once it exists.
        waitFor(() -> share.mVideoThumb != null);
    }

    private SnsPlatform platform(SnsPlatformType type) {
        // Priorities are 1-based, so priority minus 1 is the platform's index in the list.
        return share.snsPlatformList.get(type.getPriority() - 1);
    }

    private ShadowPackageManager packages() {
        return shadowOf(app.getPackageManager());
    }

    private void install(String... names) {
        for (String name : names) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            packages().installPackage(info);
        }
    }

    /** The intent a platform's chooser was opened with. */
    private Intent nextShare() throws Exception {
        // peek waits without consuming the intent, then get consumes it, so each share is read
        // once.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The platform's own intent is the one wrapped inside the chooser.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The user returns from the platform's app. */
    private void comeBack() {
        // A pause followed by a resume is how the screen sees the user return and moves on to the
        // next platform.
        controller.pause().resume();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.warning_dialog_message)).getText().toString();
    }

    private void assertReturnedToCamera() {
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // CLEAR_TOP makes the camera screen come back on top of the stack instead of a second
        // copy.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(share.isFinishing());
    }

    private static void idle() {
        // Idling 100 ms ahead on the looper clock runs delayed posts as well as pending ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper, its clock included, while the app's network and worker threads answer. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Real time caps the wait at 30 s, and the assert fails the test with "timed out" once it
        // passes.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(5);
        }
    }
}
