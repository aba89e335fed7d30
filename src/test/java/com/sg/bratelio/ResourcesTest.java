/*
 * Checks the app's compiled resources under Robolectric through one shared Context and its
 * Resources. It checks that every constant in both R classes resolves back to its own type and
 * entry name, and that two layouts inflate with the expected widget classes. It also checks window
 * flags on several styles, the app's label and icon, and the shape of the file-paths XML.
 */
package com.sg.bratelio;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.*;
import android.view.*;
import android.widget.*;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    @Test
    public void everyIdOfBothRClassesNamesItsOwnResource() throws Exception {
        for (Class<?> r : new Class<?>[] {R.class, com.sg.bratelio.resources.R.class}) {
            // Each nested class of an R class, such as layout or id, must match the type name its
            // ids resolve to.
            for (Class<?> type : r.getDeclaredClasses()) {
                for (Field field : type.getFields()) {
                    // R fields are static int constants, so getInt(null) reads them without an
                    // instance.
                    int id = field.getInt(null);
                    assertEquals(field.toString(), type.getSimpleName(), resources.getResourceTypeName(id));
                    // Entry names may hold dots while field names cannot, so an entry a.b maps to
                    // field a_b before comparing.
                    assertEquals(field.toString(), field.getName(), resources.getResourceEntryName(id).replace('.', '_'));
                }
            }
        }
    }

    @Test
    public void loaderScreenAndPacketPanelInflateWithTheirViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null root, inflate returns the layout's own root view, so its id can be checked
        // directly.
        View loader = inflater.inflate(R.layout.cilu_activity_game_loader, null);
        assertEquals(R.id.cilu_gameLoaderLayout, loader.getId());
        assertTrue(loader.findViewById(R.id.cilu_game_loader_linearLayout) instanceof LinearLayout);
        assertTrue(loader.findViewById(R.id.cilu_game_loader_pbLoader) instanceof ProgressBar);
        assertTrue(loader.findViewById(R.id.cilu_game_loader_txtLoadTip) instanceof TextView);

        View packet = inflater.inflate(R.layout.fragment_clgame_packet, null);
        assertTrue(packet.findViewById(R.id.cilu_txt_packet_update_title) instanceof TextView);
        // Assigning to ScrollView throws ClassCastException if that id names another widget.
        ScrollView scroll = packet.findViewById(R.id.scrollUpdateContent);
        // Searching from the ScrollView proves the content text sits inside it, not elsewhere in
        // the panel.
        assertTrue(scroll.findViewById(R.id.cilu_txt_packet_update_content) instanceof TextView);
        assertTrue(packet.findViewById(R.id.cilu_game_packet_pbLoader) instanceof ProgressBar);
        assertTrue(packet.findViewById(R.id.cilu_txt_packet_size) instanceof TextView);
        assertTrue(packet.findViewById(R.id.cilu_txt_packet_speed) instanceof TextView);
        assertTrue(packet.findViewById(R.id.cilu_txt_packet_rest_time) instanceof TextView);
        assertTrue(packet.findViewById(R.id.cilu_btn_packet_process) instanceof Button);
    }

    @Test
    public void loadingViewShowsItsImageAndItsStyleHasNoTitle() {
        ImageView image = LayoutInflater.from(context).inflate(R.layout.qk_game_view_loading, null).findViewById(R.id.qk_img_loading);
        assertNotNull(image.getDrawable());
        assertTrue(attribute(R.style.qk_game_style_loading, android.R.attr.windowNoTitle));
    }

    @Test
    public void unityThemesAreFullScreenAndOnlyTheTranslucentOneIsTranslucent() {
        assertTrue(attribute(R.style.BaseUnityTheme, android.R.attr.windowFullscreen));
        assertTrue(attribute(R.style.UnityThemeSelector_Translucent, android.R.attr.windowIsTranslucent));
        assertFalse(attribute(R.style.UnityThemeSelector, android.R.attr.windowIsTranslucent));
    }

    @Test
    public void applicationHasItsNameAndIcon() {
        ApplicationInfo app = context.getApplicationInfo();
        assertEquals("Bratelio", app.loadLabel(context.getPackageManager()).toString());
        assertEquals(R.mipmap.app_icon, app.icon);
    }

    @Test
    public void filePathsHoldAnExternalPath() throws Exception {
        XmlResourceParser parser = resources.getXml(R.xml.filepaths);
        // next() does the advancing, so the empty body skips the document start until the first
        // start tag.
        while (parser.next() != XmlPullParser.START_TAG) {
        }
        assertEquals("paths", parser.getName());
        // nextTag skips whitespace and fails unless the next event is a tag, so external-path must
        // be the first child.
        assertEquals(XmlPullParser.START_TAG, parser.nextTag());
        assertEquals("external-path", parser.getName());
    }

    private boolean attribute(int style, int attr) {
        // The default of false means an unset attribute reads as false, so assertFalse passes
        // whether windowIsTranslucent is absent or false.
        return context.obtainStyledAttributes(style, new int[] {attr}).getBoolean(0, false);
    }
}
