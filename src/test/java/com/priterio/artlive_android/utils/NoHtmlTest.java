/*
 * Checks NoHtml.toNoHtml, which drops tags and the trailing newline, turns &nbsp; into a space,
 * leaves plain text as it is and gives "" for null.
 */
package com.priterio.artlive_android.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NoHtmlTest {
    @Test
    public void tagsAreDroppedAndNbspBecomesSpace() {
        assertEquals("风里雨里 艺苑学堂等你！", NoHtml.toNoHtml("<p>风里雨里&nbsp;<b>艺苑学堂</b>等你！</p>\n"));
        assertEquals("plain", NoHtml.toNoHtml("plain"));
        assertEquals("", NoHtml.toNoHtml(null));
    }
}
