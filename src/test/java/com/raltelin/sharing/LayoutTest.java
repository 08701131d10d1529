package com.raltelin.sharing;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutTest {
    @Test
    public void inflatesTheFilePickerLayout() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Sharing);
        View root = LayoutInflater.from(context).inflate(R.layout.activity_add_files, null);
        assertNotNull(root.findViewById(R.id.recycler_view));
        assertNotNull(root.findViewById(R.id.topAppBar));
    }
}
