/*
 * Drives the plug-in end to end through the stub server: each test feeds a script of console lines
 * (join, op, cmd, click, close, quit, status) to Server.run, captures all standard output, and
 * checks it. The plug-in is loaded from target/classes, so its compiled classes and plugin.yml
 * must be built before these tests run. Checks look for fragments in a fixed order and count
 * occurrences, so unrelated lines printed between the fragments do not fail a test.
 */
package com.quarivel.mcguimap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;

class MCGuiMapTest {
    /**
     * Two players join, admin at 0 64 0 and steve at 10 70 -5, then admin is made op and opens the
     * menu, so scripts that append to this start with the Admin Menu open.
     */
    private static final String MENU = "join admin 0 64 0\njoin steve 10 70 -5\nop admin\ncmd admin adminmap\n";
    /**
     * Reopens the menu, clicks slot 14 (Control Players) and then slot 1, the second head, which
     * is steve when admin joined first.
     */
    private static final String CONTROL = "cmd admin adminmap\nclick admin 14\nclick admin 1\n";
    /**
     * ItemStack prints type, a space and the display name, so the two trailing spaces mean the
     * filler's display name is one space; the newline limits matches to whole listing lines.
     */
    private static final String PANE = "GRAY_STAINED_GLASS_PANE  \n";

    /**
     * Swaps System.out for a buffer while the stub server runs the script; the finally restores
     * the console even when run throws.
     */
    private static String run(String script) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        System.setOut(new PrintStream(output, true));
        try {
            new Server().run("target/classes", new StringReader(script));
        } finally {
            System.setOut(console);
        }
        return output.toString();
    }

    /**
     * Each part must appear after the end of the previous match, e.g. output "ab" with parts "b",
     * "a" fails because the search for "a" starts at index 2.
     */
    private static void assertInOrder(String output, String... parts) {
        int at = 0;
        for (String part : parts) {
            at = output.indexOf(part, at);
            assertTrue(at >= 0, "missing in order: " + part + "\n" + output);
            at += part.length();
        }
    }

    private static int count(String output, String part) {
        // split reads part as a regular expression, which the "Teleported|Kicked" count relies on;
        // limit -1 keeps trailing empty pieces, so "x,y," split on "," gives three pieces and a
        // count of 2.
        return output.split(part, -1).length - 1;
    }

    @Test
    void adminmapOpensTheAdminMenuToOpsOnly() throws Exception {
        // The console and the guest, who is not op, are refused before admin, the only op, opens
        // the menu.
        String output = run("join admin\njoin guest\nop admin\ncmd console adminmap\ncmd guest adminmap\ncmd admin adminmap\n");
        assertInOrder(output, "[to console] Only players can use this command.",
                "[to guest] You don't have permission to use this command.", "admin opens \"Admin Menu\"",
                "10: PLAYER_HEAD View Players\n", "12: MAP View Map\n", "14: COMMAND_BLOCK Control Players\n");
        assertEquals(24, count(output, PANE));
        // Only one window opens, so all 24 filler lines come from the Admin Menu.
        assertEquals(1, count(output, " opens "));
    }

    @Test
    void viewPlayersTeleportsTheAdminToTheChosenPlayer() throws Exception {
        // Heads appear in join order, admin at 0 and steve at 1, with fillers up to slot 53;
        // clicking slot 1 moves admin to steve's join point 10 70 -5.
        assertInOrder(run(MENU + "click admin 10\nclick admin 1\nstatus admin\n"),
                "admin opens \"Online Players\"\n  0: PLAYER_HEAD admin\n  1: PLAYER_HEAD steve\n  2: " + PANE, "53: " + PANE,
                "[to admin] Teleported to steve", "admin closes", "admin at Location[x=10.0, y=70.0, z=-5.0]");
    }

    @Test
    void viewMapGivesTheAdminMap() throws Exception {
        assertInOrder(run(MENU + "click admin 12\nstatus admin\n"),
                "[to admin] Map added to your inventory!", "inventory [FILLED_MAP Admin Map]");
    }

    @Test
    void controlPlayersOpensTheChosenPlayersControls() throws Exception {
        assertInOrder(run(MENU + "click admin 14\nclick admin 1\n"),
                "admin opens \"Control Players\"\n  0: PLAYER_HEAD admin\n  1: PLAYER_HEAD steve\n  2: " + PANE, "53: " + PANE,
                "admin opens \"Control steve\"\n  0: ENDER_PEARL Teleport to Me\n  1: BARRIER Kick\n  2: ANVIL Ban\n"
                        + "  3: DIAMOND_SWORD Kill\n  4: CHEST Clear Inventory\n  5: GRASS_BLOCK Survival\n"
                        + "  6: CRAFTING_TABLE Creative\n  7: ENDER_EYE Spectator\n  8: " + PANE, "26: " + PANE);
    }

    @Test
    void controlActionsActOnTheTargetAndCloseTheWindow() throws Exception {
        // steve is op as well so he can take the Admin Map from slot 12, which the later Spectator
        // status shows in his inventory.
        StringBuilder script = new StringBuilder("join admin 0 64 0\njoin steve 10 70 -5\nop admin\nop steve\ncmd steve adminmap\nclick steve 12\n");
        // Control slots in order: Teleport to Me, Creative, Survival, Spectator, Kill, Clear
        // Inventory, Kick, each followed by a status; Kick comes last because it takes steve
        // offline, so that status prints "steve is offline".
        for (String slot : "0 6 5 7 3 4 1".split(" ")) script.append(CONTROL + "click admin ").append(slot).append("\nstatus steve\n");
        // steve rejoins at 0 0 0 to be banned through slot 2, and the following join is refused by
        // the ban.
        String output = run(script + "join steve\n" + CONTROL + "click admin 2\njoin steve\n");
        assertInOrder(output, "[to steve] Map added to your inventory!",
                "[to admin] Teleported steve to you.", "steve at Location[x=0.0, y=64.0, z=0.0], SURVIVAL",
                "[to admin] Set steve to Creative mode", ", CREATIVE,", "[to admin] Set steve to Survival mode", ", SURVIVAL,",
                "[to admin] Set steve to Spectator mode", ", SPECTATOR, health 20.0, inventory [FILLED_MAP Admin Map]",
                "[to admin] Killed steve", "health 0.0", "[to admin] Cleared steve's inventory", "inventory []",
                "steve is kicked: Kicked by admin.", "[to admin] Kicked steve", "steve is offline", "steve joins",
                "steve is kicked: You have been banned.", "[to admin] Banned steve", "steve is refused: Banned by admin");
        // One close per action click: seven in the loop plus the ban.
        assertEquals(8, count(output, "admin closes \"Control steve\""));
        // Bukkit.server still points at the server of the last run, so its ban list can be read
        // after run returns.
        assertEquals(new BanList.Entry("Banned by admin", null, "admin"), Bukkit.getBanList(BanList.Type.NAME).getBanEntry("steve"));
    }

    @Test
    void clicksAreCancelledOnlyWhileAMenuIsTracked() throws Exception {
        // steve has no menu open, so his click is not cancelled; both of admin's clicks are
        // cancelled while the menu is open, and the click after close is not.
        String output = run(MENU + "click steve 0\nclick admin 0\nclick admin 27\nclose admin\nclick admin 0\n");
        assertInOrder(output, "admin opens \"Admin Menu\"", "click not cancelled", "click cancelled", "click cancelled",
                "admin closes", "click not cancelled");
        // None of the clicks opens another window.
        assertEquals(1, count(output, " opens "));
    }

    @Test
    void clicksOnPlayersWhoLeftDoNothing() throws Exception {
        // steve quits while Online Players lists him and again while his Control window is open;
        // steven, whose name starts with steve, also joins.
        String output = run(MENU + "click admin 10\nquit steve\nclick admin 1\njoin steve\njoin steven\n" + CONTROL
                + "quit steve\nclick admin 1\njoin steve\nclick admin 8\nclick admin 1\n");
        assertInOrder(output, "admin opens \"Online Players\"", "steve leaves", "click cancelled", "admin opens \"Control steve\"",
                "steve leaves", "click cancelled", "steve joins", "admin closes", "click not cancelled");
        // Read as a regex this sums both words; zero means none of the clicks acted, including
        // those made after steve rejoined.
        assertEquals(0, count(output, "Teleported|Kicked"));
        // Without a closing quote this also matches a Control steven window; one close is seen
        // across both.
        assertEquals(1, count(output, "admin closes \"Control steve"));
    }
}
