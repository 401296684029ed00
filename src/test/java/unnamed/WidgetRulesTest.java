/*
 * Tests the layout, anchor, transition, popup and handler-queue classes directly on objects the
 * test builds, without keys, after starting the MIDlet once. Box gives children fixed minimum
 * sizes and chosen insets and gaps, so expected bounds can be worked out by hand. Frame logs each
 * command it gets and each time it is shown, so a queue's dispatch order reads as a short string
 * such as "+a+b+c" or "cb".
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the screens rest on: anchors, the layouts, the popup keys and the frame queue.
 */
public class WidgetRulesTest {

    @BeforeClass
    public static void startMidlet() throws Exception {
        Emulator.start();
    }

    /**
     * A widget of a fixed size, with insets and gaps for its children.
     */
    static class Box extends Widget {
        private final int width;
        private final int height;
        /**
         * Both default to NONE for the fixed-size constructor.
         */
        private Insets insets = Insets.NONE;
        private Spacing spacing = Spacing.NONE;

        /**
         * The style string sets the layout or the layout data, such as the border region.
         */
        Box(int width, int height, String style) {
            this.width = width;
            this.height = height;
            setStyle(style);
        }

        /**
         * Size 0x0, so this box's size comes only from its insets, gaps and children.
         */
        Box(String style, Insets insets, Spacing spacing) {
            this(0, 0, style);
            this.insets = insets;
            this.spacing = spacing;
        }

        /**
         * A new LayoutItem each call, with the fixed size whatever the children are.
         */
        public LayoutItem getMinSize() {
            LayoutItem size = new LayoutItem(this);
            size.width = width;
            size.height = height;
            return size;
        }

        public Insets getInsets() {
            return insets;
        }

        public Spacing getSpacing() {
            return spacing;
        }
    }

    private static String bounds(Widget widget) {
        return widget.getX() + "," + widget.getY() + " " + widget.getWidth() + "x" + widget.getHeight();
    }

    @Test
    public void borderLayoutPlacesTheRegionsInsideTheInsetsWithGaps() {
        // Insets are top 1, left 2, bottom 3, right 4; the sums below show the horizontal gap is 5
        // and the vertical gap 6.
        Box box = new Box("layout:borderlayout", new Insets(1, 2, 3, 4), new Spacing(5, 6));
        Widget center = box.add(new Box(30, 7, "")).getLastChild();
        Widget south = box.add(new Box(10, 12, "layout-data:bld(south)")).getLastChild();
        Widget east = box.add(new Box(15, 9, "layout-data:bld(east)")).getLastChild();
        Widget west = box.add(new Box(20, 8, "layout-data:bld(west)")).getLastChild();
        Widget north = box.add(new Box(10, 10, "layout-data:bld(north)")).getLastChild();

        // 20 + 30 + 15 and two gaps wide; 10 + 9 + 12 and two gaps high
        LayoutItem size = box.computeSize(100);
        // Width is 20 + 30 + 15 = 65 plus 2 × 5 = 75; height is 10 + 9 + 12 = 31, where 9 is the
        // tallest of the middle row, plus 2 × 6 = 43.
        assertEquals(2 + 75 + 4, size.width);
        assertEquals(1 + 43 + 3, size.height);

        // The inner area is 94x76. North fills the top; south sits at 80 − 3 − 12 = 65; the middle
        // row starts at 1 + 10 + 6 = 17 and is 65 − 6 − 17 = 42 high. East starts at 100 − 4 − 15
        // = 81, and the centre spans 27 to 81 − 5.
        box.setBounds(0, 0, 100, 80);
        assertEquals("2,1 94x10", bounds(north));
        assertEquals("2,17 20x42", bounds(west));
        assertEquals("27,17 49x42", bounds(center));
        assertEquals("81,17 15x42", bounds(east));
        assertEquals("2,65 94x12", bounds(south));

        // no gap beside a region that is missing
        west.setVisible(false);
        north.setVisible(false);
        box.setBounds(0, 0, 100, 80);
        // The centre now starts at the inset corner 2,1; it is 81 − 5 − 2 = 74 wide and 65 − 6 − 1
        // = 58 high.
        assertEquals("2,1 74x58", bounds(center));

        // a top wider than the middle row sets the width alone
        box.add(new Box(90, 10, "layout-data:bld(north)"));
        // With west and north hidden the middle row is 30 + 5 + 15 = 50, so the 90-wide north sets
        // the width: 2 + 90 + 4.
        assertEquals(2 + 90 + 4, box.computeSize(100).width);
    }

    @Test
    public void gridLayoutSkipsTheCellsARowSpanHolds() {
        // An anonymous Box that swaps in GridLayout as its layout manager.
        Box grid = new Box("", Insets.NONE, Spacing.NONE) {
            public NodeListener getLayoutManager() {
                return GridLayout.INSTANCE;
            }
        };
        // A span of (1, 2): the tall cell also holds the first cell of the next row.
        Widget tall = grid.add(new Box(10, 10, "") {
            public Dimension getSpan() {
                return new Dimension(1, 2);
            }
        }).getLastChild();
        // The break ends the first row, so next starts the second row, where its first cell is
        // held by tall.
        grid.add(new Widget("break"));
        Widget next = grid.add(new Box(10, 10, "")).getLastChild();
        grid.setBounds(0, 0, 50, 50);
        assertEquals(tall.getX() + tall.getWidth(), next.getX());
    }

    @Test
    public void anchorsKeepToTheirSides() {
        // a child of 30 in 100, of 20 in 50
        assertEquals(0, Anchor.LEFT.horizontalOffset(100, 30));
        assertEquals(15, Anchor.LEFT.verticalOffset(50, 20));
        assertEquals(35, Anchor.TOP.horizontalOffset(100, 30));
        assertEquals(0, Anchor.TOP.verticalOffset(50, 20));
        Anchor rightBottom = Anchor.combine(Anchor.BOTTOM, Anchor.RIGHT);
        // Right-bottom gives 100 − 30 = 70 and 50 − 20 = 30.
        assertEquals(70, rightBottom.horizontalOffset(100, 30));
        assertEquals(30, rightBottom.verticalOffset(50, 20));

        // a screen's first soft-key menu on the left, the second on the right
        MenuGroup screen = new MenuGroup();
        assertEquals(0, ((BoxStyle) screen.getFirstMenu().getDrawable()).anchor.horizontalOffset(100, 30));
        assertEquals(70, ((BoxStyle) screen.getSecondMenu().getDrawable()).anchor.horizontalOffset(100, 30));

        // a slide from the left: after the first step the new picture covers the left half
        Image black = Image.createImage(40, 40);
        Graphics g = black.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 40, 40);
        Image shown = Image.createImage(40, 40);
        SlideTransition slide = new SlideTransition(Anchor.LEFT);
        slide.setup(Image.createImage(40, 40), black);
        slide.drawStep(shown.getGraphics());
        int[] rgb = new int[2];
        shown.getRGB(rgb, 0, 1, 10, 30, 1, 1);
        shown.getRGB(rgb, 1, 1, 30, 10, 1, 1);
        assertEquals(0, rgb[0] & 0xFFFFFF);
        assertEquals(0xFFFFFF, rgb[1] & 0xFFFFFF);
    }

    @Test
    public void theRightKeyOpensAPopupItemsMenuOnce() {
        // Counts the calls to the popup item's handleBack, which this test uses to see the item's
        // menu open.
        final int[] opened = new int[1];
        PopupMenu popup = new MenuWidget().getPopupMenu();
        popup.add(new MenuWidget() {
            public boolean handleBack() {
                opened[0]++;
                return true;
            }
        });
        // The first item must be focused for the right key to reach it.
        popup.getNavigator().focusFirst();
        assertTrue(popup.handleKey((byte) 10, GameContext.KEY_RIGHT));
        assertEquals(1, opened[0]);
    }

    @Test
    public void flowLayoutFillsLinesAndWrapsWithGaps() {
        // Insets are top 1, left 2, bottom 3, right 4; the positions below show a gap of 3 between
        // items and 5 between lines.
        Box box = new Box("", new Insets(1, 2, 3, 4), new Spacing(3, 5));
        Widget first = box.add(new Box(20, 10, "")).getLastChild();
        Widget second = box.add(new Box(20, 6, "")).getLastChild();
        Widget third = box.add(new Box(20, 8, "")).getLastChild();
        box.add(new Widget("break"));
        Widget last = box.add(new Box(10, 4, "")).getLastChild();

        // lines 43, 20 and 10 wide, 10, 8 and 4 high
        LayoutItem size = box.computeSize(50);
        // Inner width is 50 − 6 = 44. The first two take 20 + 3 + 20 = 43; a third would need 66,
        // so it wraps, and the break puts the last child on its own line.
        assertEquals(2 + 43 + 4, size.width);
        // Line heights 10 + 8 + 4 = 22 plus two gaps of 5 give 32.
        assertEquals(1 + 32 + 3, size.height);

        // Second sits at 2 + 20 + 3 = 25; the lines start at y 1, 1 + 10 + 5 = 16 and 16 + 8 + 5 =
        // 29. The 6-high second child stays at the line's top.
        box.setBounds(0, 0, 50, 60);
        assertEquals("2,1 20x10", bounds(first));
        assertEquals("25,1 20x6", bounds(second));
        assertEquals("2,16 20x8", bounds(third));
        assertEquals("2,29 10x4", bounds(last));

        // centred: the block in the box, each line in the block
        box.setStyle("align:center");
        // The 32-high block is centred in 56: (56 − 32) / 2 = 12, so y 13. Lines are centred in
        // the 43-wide block: (43 − 20) / 2 = 11 gives x 13, and (43 − 10) / 2 = 16 gives x 18.
        box.setBounds(0, 0, 50, 60);
        assertEquals("2,13 20x10", bounds(first));
        assertEquals("13,28 20x8", bounds(third));
        assertEquals("18,41 10x4", bounds(last));
    }

    @Test
    public void flowLayoutStartsAWideChildOnTheFirstLine() {
        Box box = new Box("", new Insets(1, 2, 3, 4), new Spacing(3, 5));
        Widget wide = box.add(new Box(60, 10, "")).getLastChild();
        // A 60-wide child in a 44-wide inner area is placed on the first line, not after an empty
        // one: height 1 + 10 + 3.
        assertEquals(1 + 10 + 3, box.computeSize(50).height);
        box.setBounds(0, 0, 50, 14);
        assertEquals(1, wide.getY());
    }

    /**
     * A frame that logs what it is sent and runs a step when it handles a command.
     */
    static class Frame implements CommandListener2 {
        private final String name;
        private final StringBuffer log;
        private final boolean passes;

        Frame(String name, StringBuffer log, boolean passes) {
            this.name = name;
            this.log = log;
            this.passes = passes;
        }

        /**
         * Returning true lets the queue go on to older frames; false stops the dispatch there.
         */
        public boolean handleCommand(Object command) {
            log.append(name);
            step();
            return passes;
        }

        void step() {
        }

        public void onShow() {
            log.append('+').append(name);
        }
    }

    @Test
    public void framesAreSentActionsNewestFirstUntilOneConsumesIt() {
        StringBuffer log = new StringBuffer();
        HandlerQueue queue = new HandlerQueue();
        Frame a = new Frame("a", log, true);
        Frame b = new Frame("b", log, false);
        assertTrue(queue.add(a));
        assertTrue(queue.add(b));
        assertTrue(queue.add(new Frame("c", log, true)));
        // Adding a frame already in the queue returns false and does not show it again.
        assertFalse(queue.add(a));
        assertEquals("+a+b+c", log.toString());

        log.setLength(0);
        // c passes on and b stops the dispatch, so a is never reached and dispatch returns true.
        assertTrue(queue.dispatch("x", null));
        assertEquals("cb", log.toString());

        queue.remove(b);
        log.setLength(0);
        // With b gone both frames pass on, so the action reaches a and dispatch returns false.
        assertFalse(queue.dispatch("x", null));
        assertEquals("ca", log.toString());
    }

    @Test
    public void framesRemovedDuringADispatchAreSkippedAndDropped() {
        final StringBuffer log = new StringBuffer();
        final HandlerQueue queue = new HandlerQueue();
        final Frame a = new Frame("a", log, true);
        final Frame b = new Frame("b", log, true);
        queue.add(a);
        queue.add(b);
        // c removes b and itself and adds d while the queue is being walked.
        queue.add(new Frame("c", log, true) {
            void step() {
                // removes an older frame and itself, and adds a new one
                queue.remove(b);
                queue.remove(this);
                queue.add(new Frame("d", log, true));
            }
        });
        log.setLength(0);
        queue.dispatch("x", null);
        // d is shown when added but not sent this action; b is skipped because it was removed, so
        // the walk goes from c to a.
        assertEquals("c+da", log.toString());
        log.setLength(0);
        queue.dispatch("x", null);
        // The second dispatch starts at d, the newest, and c is gone.
        assertEquals("da", log.toString());

        // a frame that clears the queue and adds another, as going back to the main menu does
        queue.add(new Frame("e", log, false) {
            void step() {
                queue.clear();
                queue.add(b);
            }
        });
        log.setLength(0);
        assertTrue(queue.dispatch("x", null));
        // Nothing older than e is sent the action once the queue is cleared.
        assertEquals("e+b", log.toString());
        log.setLength(0);
        queue.dispatch("x", null);
        assertEquals("b", log.toString());
    }
}
