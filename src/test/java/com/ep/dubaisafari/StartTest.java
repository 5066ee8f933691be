package com.ep.dubaisafari;

import com.ep.dubaisafari.app.AppController;
import com.ep.dubaisafari.app.MainActivity;
import com.ep.dubaisafari.utils.Settings;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class StartTest extends AppTest {

    @Test
    public void launcherLoadsContentAndOpensMain() {
        MainActivity main = launch();
        AppController app = AppController.getInstance();
        assertFalse(Settings.getGUID().isEmpty());
        assertFalse(app.homeBannerModels.isEmpty());
        assertFalse(app.educationBannerModels.isEmpty());
        assertFalse(app.planYourVisitBannerModel.results.isEmpty());
        assertFalse(app.explorerBannerModel.results.isEmpty());
        assertEquals(main.getString(R.string.app_name),
                ((android.widget.TextView) main.findViewById(R.id.tv_title)).getText().toString());
    }
}
