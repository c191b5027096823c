package com.branevo.auntsay.activity.mine;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotTmpTest extends MineTestCase {
    static void shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/mine/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test
    public void t() throws Exception {
        loginAs("13800138000");
        shot(start(MineInfoActivity.class), "info");
        shot(start(MyCenterActivity.class), "center");
        shot(start(RegisterActivity.class), "login");
        AddressActivity a = start(AddressActivity.class, new Intent());
        waitFor(() -> !shown(a.findViewById(com.branevo.auntsay.R.id.address_loading_view)));
        idle(); shot(a, "address");
        MasterHomePageActivity m = start(MasterHomePageActivity.class, new Intent().putExtra("masterId", 3L));
        waitFor(() -> !shown(m.findViewById(com.branevo.auntsay.R.id.master_homepage_loading_view)));
        idle(); shot(m, "master");
        MineFollowMasterActivity f = start(MineFollowMasterActivity.class);
        Thread.sleep(500); idle(); idle(); shot(f, "follow");
        MyTryoutActivity t = start(MyTryoutActivity.class);
        Thread.sleep(500); idle(); idle(); shot(t, "tryout");
    }
}
