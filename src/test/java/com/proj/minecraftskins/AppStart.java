package com.proj.minecraftskins;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.proj.minecraftendermanskins.R;

import com.proj.minecraftskins.activ.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app from its launcher intent, with Robolectric as the device, and writes a picture of
 * the main screen to target/main-screen.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Passing true answers the storage permission request (code 2016), so the screen is drawn
        // as it is after a granted start.
        MainActivity main = Device.launch(true);
        ListView rows = (ListView) main.findViewById(R.id.listViewItems);
        // the first tab's rows, with their pictures loaded
        Device.settle(() -> rows.getChildCount() > 2
                && ((ImageView) rows.getChildAt(0).findViewById(R.id.ivBg)).getDrawable() != null
                && ((ImageView) rows.getChildAt(2).findViewById(R.id.ivIcon)).getDrawable() != null);
        // The decor view includes the window background and every view, so the picture matches the
        // whole screen.
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so this throws unless the target folder
        // already exists.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen shown; picture written to target/main-screen.png");
    }
}
