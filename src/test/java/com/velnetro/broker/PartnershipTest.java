package com.velnetro.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.ui.partnership.PartnershipAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import stubs.server.BrokerServer;
import stubs.server.PartnerEndpoints;

/** Partnership (PartnershipAct, opened from the main screen with its start destination) against the stand-in. */
@RunWith(AppRunner.class)
public class PartnershipTest {
    private BrokerServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = BrokerServer.start();
        app = RuntimeEnvironment.getApplication();
        Session.login(app, server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** PartnershipAct as the main screen's partnership entries open it. */
    private PartnershipAct open(String startDestination) throws InterruptedException {
        Intent intent = new Intent(app, PartnershipAct.class).putExtra("start_dest", startDestination);
        PartnershipAct activity = Robolectric.buildActivity(PartnershipAct.class, intent).setup().get();
        Hosts.settle();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void promoToolsListTheBannersAndDownloadOne() throws Exception {
        PartnershipAct activity = open("fr_promo_tools");
        RecyclerView list = activity.findViewById(R.id.promo_banner_list);
        PartnerEndpoints.Partnership partnership = server.state.partnership;
        assertNotNull(server.lastRequest(BrokerServer.API + "partners/banners"));
        assertEquals(partnership.banners.size(), list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        View first = list.getLayoutManager().findViewByPosition(0);
        PartnerEndpoints.Banner banner = partnership.banners.get(0);
        assertEquals(banner.name, text(first.findViewById(R.id.footer), R.id.pairTitleText));
        first.findViewById(R.id.playButton).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(server.url() + "/files/banners/" + banner.id + ".zip",
                shadowOf(downloads.getRequest(0)).getUri().toString());
    }
}
