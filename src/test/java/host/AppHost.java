package host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import standin.StandInServer;
import standin.SuggestionsStandIn;
import standin.ThumbnailStandIn;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host of the start command: starts the app the way Android does (its Application, then the
 * manifest's launcher activity), lets its start-up run, prints the view tree of the screen and writes
 * a PNG screenshot to the path of -Dshot. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
   /** Resolves the launcher activity from the manifest and starts it; the app's start-up then runs. */
   public static Activity launch() throws Exception {
      return launchController().get();
   }

   /** As launch, giving the activity's controller (to close the activity as Android does). */
   public static ActivityController<? extends Activity> launchController() throws Exception {
      Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(RuntimeEnvironment.getApplication().getPackageName());
      ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
      intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
      @SuppressWarnings("unchecked")
      Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
      ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
      // The start-up runs on the main looper and on background threads whose delays take real time:
      // ten seconds of both, the looper kept running as on a device.
      for (int i = 0; i < 100; i++) {
         Thread.sleep(100);
         shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      }
      return controller;
   }

   @Test
   public void start() throws Exception {
      serveOutsideHosts();
      Activity activity = launch();
      View root = activity.getWindow().getDecorView();
      print(root, "");
      String shot = System.getProperty("shot", "target/screen.png");
      Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      try (FileOutputStream out = new FileOutputStream(shot)) {
         bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("screenshot: " + shot);
   }

   /** The outside hosts the home tab reads answer from their stand-ins, with a little data. */
   private static void serveOutsideHosts() throws Exception {
      StandInServer.start();
      BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
      for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, 0x2a6fb0 + x * 0x0a00);
      ByteArrayOutputStream png = new ByteArrayOutputStream();
      ImageIO.write(image, "png", png);
      for (String host : new String[]{"i.ytimg.com", "images.hearthis.at", "img.discogs.com", "is1-ssl.mzstatic.com",
            "is2-ssl.mzstatic.com", "is3-ssl.mzstatic.com", "is4-ssl.mzstatic.com", "is5-ssl.mzstatic.com"}) {
         ThumbnailStandIn.serve(host, png.toByteArray());
      }
      SuggestionsStandIn.phrases("Adele", "Adele live", "Ed Sheeran", "Ed Sheeran perfect", "Bruno Mars");
      standin.ChatServerStandIn.songs.add(new String[]{"Adele", "Hello"});
      standin.ChatServerStandIn.start();
   }

   private static void print(View view, String indent) {
      if (!view.isShown()) return;
      StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
      if (view.getId() != View.NO_ID) {
         try {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
         } catch (RuntimeException ignored) {
         }
      }
      if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
         line.append(" \"").append(((TextView) view).getText()).append('"');
      }
      System.out.println(line);
      if (view instanceof ViewGroup) {
         ViewGroup group = (ViewGroup) view;
         for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
      }
   }
}
