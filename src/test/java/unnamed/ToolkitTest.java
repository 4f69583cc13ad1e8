/*
 * Checks layout managers, the tabbed pane and the check box on widgets built here, after
 * Emulator.start has run once for the class. box makes a widget of fixed preferred size and panel
 * a padded panel of a given size. bounds reads {x, y, width, height}, so every layout result is
 * compared as such arrays. The numbers below bear out that setMargin takes top, left, bottom,
 * right.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class ToolkitTest {
    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
    }

    @Test
    public void borderLayoutPlacesTheFiveSlotsInsidePaddingAndMargins() {
        Panel panel = panel(new BorderLayoutManager(), 100, 80, 4);
        Widget north = box(30, 10), south = box(30, 8), east = box(12, 5), west = box(10, 5), center = box(5, 5), other = box(5, 5);
        for (Widget child : new Widget[] { north, south, east, west, center, other }) {
            child.getStyle().setMargin(1, 2, 3, 4);
        }
        panel.add("Center", center);
        panel.add("West", west);
        panel.add("East", east);
        panel.add("South", south);
        panel.add("North", north);
        panel.revalidate();
        // North sits at x 4+2=6, y 4+1=5, width 100-8-2-4=86, and south at y 80-4-3-8=65. The
        // middle band runs from 5+10+3+1=19, height 64-18-1-3=42. East sits at x 100-4-4-12=80,
        // and the centre spans 16+4+2=22 to 80-2-4=74.
        assertArrayEquals(new int[] { 6, 5, 86, 10 }, bounds(north));
        assertArrayEquals(new int[] { 6, 65, 86, 8 }, bounds(south));
        assertArrayEquals(new int[] { 6, 19, 10, 42 }, bounds(west));
        assertArrayEquals(new int[] { 80, 19, 12, 42 }, bounds(east));
        assertArrayEquals(new int[] { 22, 19, 52, 42 }, bounds(center));
        // Slot names are case-sensitive, so center is refused with IllegalArgumentException.
        try {
            panel.add("center", box(5, 5));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // Adding to a filled slot replaces its widget: the count stays 5, the old centre loses its
        // parent and the new one takes its bounds.
        panel.add("Center", other);
        panel.revalidate();
        assertEquals(5, panel.getComponentCount());
        assertNull(center.parent);
        assertArrayEquals(new int[] { 22, 19, 52, 42 }, bounds(other));
    }

    @Test
    public void flowLayoutManagerStacksDownAndOtherDirectionsRunAcross() {
        Panel panel = panel(new FlowLayoutManager(2), 100, 70, 4);
        Widget[] children = { box(30, 20), box(30, 20), box(30, 20), box(30, 20) };
        for (Widget child : children) {
            child.getStyle().setMargin(1, 2, 3, 4);
            panel.add(child);
        }
        panel.revalidate();
        // The vertical flow stretches each child to the inner width 86 and steps down by height
        // plus margins: 5+20+3+1=29, then 53. The third child gets only 70-4-3-53=10, and the
        // fourth, starting at 67, gets height 0.
        assertArrayEquals(new int[][] { { 6, 5, 86, 20 }, { 6, 29, 86, 20 }, { 6, 53, 86, 10 }, { 6, 67, 86, 0 } }, bounds(children));
        panel.setLayout(new FlowLayoutManager(1));
        panel.revalidate();
        // Direction 1 runs across with height 70-8-1-3=58, stepping x by 30+4+2 to 42 and 78. The
        // third child is cut to 100-4-4-78=14, and the fourth, at 98, gets width 0.
        assertArrayEquals(new int[][] { { 6, 5, 30, 58 }, { 42, 5, 30, 58 }, { 78, 5, 14, 58 }, { 98, 5, 0, 58 } }, bounds(children));
    }

    @Test
    public void flowLayoutFillsRowsWrapsAndCentresEachRow() {
        Panel panel = panel(new FlowLayout(), 100, 60, 2);
        Widget[] children = { box(40, 10), box(30, 20), box(18, 10), box(50, 10), box(40, 10) };
        for (Widget child : children) {
            child.getStyle().setMargin(0, 2, 0, 2);
            panel.add(child);
        }
        children[2].getStyle().setMargin(0, 0, 0, 0);
        panel.revalidate();
        // Inner width 96 fits 40+4, 30+4 and the margin-free 18 exactly, so the fourth child
        // wraps. A row is as tall as its tallest child, with shorter ones centred vertically (y
        // 2+(20-10)/2=7). 50+4 plus 40+4 exceeds 96, so the fifth child wraps from y 22 to y 32.
        assertArrayEquals(new int[][] { { 4, 7, 40, 10 }, { 48, 2, 30, 20 }, { 80, 7, 18, 10 }, { 4, 22, 50, 10 }, { 4, 32, 40, 10 } }, bounds(children));
    }

    @Test
    public void tabbedPaneShowsThePickedTabsWidgetUnderTheStrip() {
        TabbedPane tabs = new TabbedPane();
        Panel first = new Panel(), second = new Panel();
        tabs.addTab("常规", first);
        tabs.addTab("战斗", second);
        tabs.setWidth(100);
        tabs.setHeight(80);
        tabs.revalidate();
        Panel content = TabbedPane.getContent(tabs);
        // The strip is as tall as a LabeledItem holding a tab title. The content panel fills the
        // rest, and only the picked tab's panel is attached to it, at its origin.
        int strip = new LabeledItem("常规", null).getPreferredHeight();
        assertArrayEquals(new int[] { 0, strip, 100, 80 - strip }, bounds(content));
        assertSame(content, first.parent);
        assertNull(second.parent);
        assertArrayEquals(new int[] { 0, 0, 100, 80 - strip }, bounds(first));
        // RIGHT is handled and swaps the attached panel for the second tab's.
        assertTrue(tabs.keyPressed(Canvas.RIGHT));
        assertSame(content, second.parent);
        assertNull(first.parent);
        assertArrayEquals(new int[] { 0, 0, 100, 80 - strip }, bounds(second));
    }

    @Test
    public void checkBoxFlipsFiresAndIsPaintedByTheRenderer() {
        CheckBoxItem check = new CheckBoxItem();
        List<Boolean> seen = new ArrayList<>();
        check.addListener(event -> seen.add(((CheckBoxItem) event.getSource()).isSelected()));
        check.toggle();
        check.activate();
        // Both toggle and activate flip the state and notify the listener, giving true then false.
        assertEquals(Arrays.asList(true, false), seen);
        int font = DrawContext.getFont().getHeight();
        // Preferred width is an empty label's width plus one font height; preferred height is the
        // font height plus 4.
        assertEquals(new LabeledItem("", null).getPreferredWidth() + font, check.getPreferredWidth());
        assertEquals(font + 4, check.getPreferredHeight());
        // Unselected, (4, 6) keeps the black background and (2, 4) is painted white; once
        // selected, (4, 6) turns white too.
        assertEquals(0x000000, paint(check, 4, 6));
        assertEquals(0xFFFFFF, paint(check, 2, 4));
        check.toggle();
        assertEquals(0xFFFFFF, paint(check, 4, 6));
    }

    private static Panel panel(AbstractLayout layout, int width, int height, int padding) {
        Panel panel = new Panel(layout);
        panel.getStyle().setPadding(padding, padding, padding, padding);
        panel.setWidth(width);
        panel.setHeight(height);
        return panel;
    }

    private static Widget box(final int width, final int height) {
        return new Widget() {
            protected Size calcPreferredSize() {
                return new Size(width, height);
            }
        };
    }

    private static int[] bounds(Widget widget) {
        return new int[] { widget.getX(), widget.getY(), widget.getWidth(), widget.getHeight() };
    }

    private static int[][] bounds(Widget[] widgets) {
        int[][] all = new int[widgets.length][];
        for (int i = 0; i < widgets.length; i++) {
            all[i] = bounds(widgets[i]);
        }
        return all;
    }

    /**
     * The colour at (x, y) of the widget painted at its preferred size over black.
     */
    private static int paint(Widget widget, int x, int y) {
        Image image = Image.createImage(widget.getPreferredWidth(), widget.getPreferredHeight());
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        widget.setWidth(image.getWidth());
        // The widget is sized to the image so it draws across all of it.
        widget.setHeight(image.getHeight());
        widget.draw(new DrawContext(g));
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        // getRGB gives ARGB, and masking off the alpha lets the result be compared with plain
        // 0xRRGGBB colours.
        return pixel[0] & 0xFFFFFF;
    }
}
