/*
 * Checks that every R.type.name reference in the main sources, and every field of the recyclerview
 * library's R classes, resolves to a resource with that same type and entry name. The sources are
 * scanned with a regular expression, and each match is looked up by reflection in the app's R.
 */
package com.example.ike;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    private final Resources resources = RuntimeEnvironment.getApplication().getResources();

    private void assertNames(Field field, String type) throws Exception {
        // Style fields use underscores where style names use dots, so they are turned back before
        // comparing.
        String name = type.equals("style") ? field.getName().replace('_', '.') : field.getName();
        int id = field.getInt(null);
        assertEquals(type + "/" + name, resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id));
    }

    @Test
    public void eachIdOfTheFirstCommitsRClassesThatTheCodeUsesNamesThatResource() throws Exception {
        // Group 1 captures the resource type and group 2 the entry name.
        Pattern use = Pattern.compile("\\bR\\.(\\w+)\\.(\\w+)");
        for (File source : new File("src/main/java/com/example/ike").listFiles()) {
            Matcher m = use.matcher(new String(Files.readAllBytes(source.toPath()), "UTF-8"));
            while (m.find()) {
                assertNames(Class.forName("com.example.ike.R$" + m.group(1)).getField(m.group(2)), m.group(1));
            }
        }
        for (Class<?> type : androidx.recyclerview.R.class.getClasses()) {
            // styleable fields hold arrays and indexes, not resource ids.
            if (type.getSimpleName().equals("styleable")) continue;
            for (Field field : type.getFields()) assertNames(field, type.getSimpleName());
        }
    }
}
