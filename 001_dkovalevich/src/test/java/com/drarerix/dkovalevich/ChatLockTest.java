/*
 * Checks the ChatLock plug-in end to end: each test starts a server on the built classes folder,
 * feeds it console lines and searches everything it printed. A "join" line adds a player with the
 * permissions after the name, and "chat" makes that player speak or, after a slash, run a command.
 * Messages to a player carry the prefix "to name: ", so the expected text shows who saw what.
 */
package com.drarerix.dkovalevich;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;

class ChatLockTest {
    /** Runs the stand-in server on the built plug-in with these console lines and returns what it printed. */
    static String run(String... lines) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Server server = new Server(new PrintStream(out, true));
        server.start("classes");
        // The lines are joined into one reader, so the whole script runs before the plug-in is
        // disabled and its output is returned.
        server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
        return out.toString();
    }

    @Test
    void enableAndDisableMessagesNameVersionAndPlugin() throws IOException {
        // Exact equality: with no console lines, nothing but the two lifecycle messages may
        // appear.
        assertEquals("[1.0] ChatLock has been enabled!\n[1.0] ChatLock has been disabled!\n", run());
    }

    @Test
    void helpListsTheCommandsWithOnlyTheChatlockPermission() throws IOException {
        assertTrue(run("join ann chatlock", "chat ann /cl help").contains("to ann: [ChatLock]: Commands List\n/cl: General plugin command\n"
                + "/cl help: Lists available plugin commands\n/cl on: Locks the chat\n/cl off: Unlocks the chat\n"));
    }

    @Test
    void onAndOffAreToldToThePlayerAndBroadcast() throws IOException {
        // The second command goes through the chatlock alias with an upper-case OFF. Each
        // broadcast reaches ann, then bob in join order, then the console without a prefix.
        String out = run("join ann chatlock chatlock.use", "join bob", "chat ann /cl on", "chat ann /chatlock OFF");
        assertTrue(out.contains("to ann: [ChatLock]: You have locked the chat.\nto ann: [ChatLock]: The chat has been locked by ann\n"
                + "to bob: [ChatLock]: The chat has been locked by ann\n[ChatLock]: The chat has been locked by ann\n"
                + "to ann: [ChatLock]: You have unlocked the chat.\nto ann: [ChatLock]: The chat has been unlocked by ann\n"
                + "to bob: [ChatLock]: The chat has been unlocked by ann\n[ChatLock]: The chat has been unlocked by ann\n"));
    }

    @Test
    void lockedChatIsCancelledExceptForBypassAndFlowsAgainAfterOff() throws IOException {
        String out = run("join ann chatlock chatlock.use", "join bob", "join cat chatlock.bypass", "chat bob before",
                "chat ann /cl on", "chat bob during", "chat cat bypassing", "chat ann /cl off", "chat bob after");
        assertTrue(out.contains("to bob: <bob> before\n"));
        // Bob's refusal is followed at once by cat's text reaching ann, the first joined player,
        // so the bypass got through.
        assertTrue(out.contains("to bob: [ChatLock]: The chat is currently locked.\nto ann: <cat> bypassing\n"));
        assertTrue(out.contains("to bob: <bob> after\n"));
        assertFalse(out.contains("during"));
    }

    @Test
    void refusalsGetTheErrorOrTheUsage() throws IOException {
        String error = "[ChatLock]: Command doesn't exist. Use /cl help to list available commands";
        assertTrue(run("join ann chatlock chatlock.use", "chat ann /cl nothing").contains("to ann: " + error));
        // Without chatlock.use, ann's /cl on is refused and the chat stays open, so her next
        // message is broadcast.
        String out = run("join ann chatlock", "chat ann /cl on", "chat ann hello");
        assertTrue(out.contains("to ann: " + error + "\nto ann: <ann> hello"));
        // The console is refused as a non-player, and the usage line follows because the command
        // returned false.
        assertTrue(run("cl on").contains("You have to be a player to use this command!\n/cl help|on|off\n"));
    }
}
