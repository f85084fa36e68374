/*
 * JUnit tests that load the compiled plug-in from target/classes into a new test Server over a
 * temporary root, join two players and drive the crypto command through console lines. They check
 * the messages each player is sent, balances, coins and the timed price. Steve starts with 10000
 * money and crypto.*, Alex with none and only crypto.cmd.amount. A console stop followed by
 * start() restarts the plug-in on the same data folder, and MC's getters then return the new
 * state.
 */
package com.bralatra.MineCrypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test runs the plug-in on the stand-in server, as its console and players would
class MineCryptoTest {

    /**
     * Start of the amount reply, followed by the coin count as a double and the coin name.
     */
    static final String WALLET = "[CryptoWallet] You have ";
    static final String BAD_AMOUNT = "Please give a valid amount: /crypto buy|sell [amount]";
    @TempDir
    File dir;
    Server server;

    @BeforeEach
    void start() throws Exception {
        // Each call builds a fresh server and plug-in over the same temporary folder, so the
        // data.yml saved by a stop is read back.
        server = new Server(new File("target/classes"), dir);
        server.console("join Steve 10000 crypto.*");
        server.console("join Alex 0 crypto.cmd.amount");
    }

    // What the player is sent for the line "crypto ARGS", a line each
    String as(String name, String args) {
        Player player = Bukkit.getPlayer(name);
        // Cleared first so only this command's replies are returned.
        player.messages.clear();
        server.console("as " + name + " crypto " + args);
        return String.join("\n", player.messages);
    }

    int price() {
        return MC.getCryptoTimers().getPrice();
    }

    @Test
    void stopKeepsCoinsAndPriceForTheNextStart() throws Exception {
        as("Steve", "buy 2");
        // The first tick runs the price timer once, moving the price off 3000, so an equal price
        // after the restart shows it was reloaded, not reset.
        server.tick(1);
        int price = price();
        server.console("stop");
        start();
        assertEquals(price, price());
        assertEquals(WALLET + "2.0 MineCoin", as("Steve", "amount"));
    }

    @Test
    void bannerShowsVersion() {
        assertTrue(as("Steve", "").contains("\nMineCrypto - v1.0\n"));
    }

    @Test
    void helpNamesTheCoin() {
        assertTrue(as("Steve", "help").contains("\namount - Shows the amount of MineCoin you have\n"));
    }

    @Test
    void amountOfNewcomerIsZero() {
        assertEquals(WALLET + "0.0 MineCoin", as("Alex", "amount"));
    }

    @Test
    void priceShowsCurrentPrice() {
        assertEquals("The price of a coin moves up and down by itself.\nOne MineCoin costs 3000 now.",
                as("Steve", "price"));
    }

    @Test
    void buyTakesMoneyAndRefusesShortMoneyAndBadAmounts() {
        // Three coins at 3000 cost 9000, leaving 1000 of 10000, so a fourth coin at 3000 is
        // refused and the wallet stays at 3.
        assertEquals("[MineCrypto] You bought 3 MineCoin for 9000.0.", as("Steve", "buy 3"));
        assertEquals(1000.0, MC.getEconomy().getBalance(Bukkit.getPlayer("Steve")));
        assertEquals("You do not have enough money for that!", as("Steve", "buy 1"));
        assertEquals(BAD_AMOUNT, as("Steve", "buy"));
        assertEquals(BAD_AMOUNT, as("Steve", "buy -1"));
        assertEquals(WALLET + "3.0 MineCoin", as("Steve", "amount"));
    }

    @Test
    void sellPaysAndRefusesShortCoinsAndBadAmounts() {
        as("Steve", "buy 2");
        // Two coins cost 6000, leaving 4000; half a coin at 3000 pays 1500, giving 5500, and the
        // remaining 1.5 coins are too few to sell 2.
        assertEquals("[MineCrypto] You sold 0.5 MineCoin for 1500.0.", as("Steve", "sell 0.5"));
        assertEquals(5500.0, MC.getEconomy().getBalance(Bukkit.getPlayer("Steve")));
        assertEquals("You do not have enough coins for that!", as("Steve", "sell 2"));
        assertEquals(BAD_AMOUNT, as("Steve", "sell -1"));
        assertEquals(WALLET + "1.5 MineCoin", as("Steve", "amount"));
    }

    @Test
    void giveMovesCoinsToOnlinePlayersOnly() {
        as("Steve", "buy 2");
        // Steve keeps 0.5 of his 2 coins after giving 1.5, so giving 1 more is refused; Bob never
        // joined.
        assertEquals("[MineCrypto] You gave 1.5 MineCoin to Alex.", as("Steve", "give Alex 1.5"));
        assertEquals(List.of("[MineCrypto] You received 1.5 MineCoin from Steve."), Bukkit.getPlayer("Alex").messages);
        assertEquals(WALLET + "1.5 MineCoin", as("Alex", "amount"));
        assertEquals("That player is not online!", as("Steve", "give Bob 0.1"));
        assertEquals("You do not have enough coins for that!", as("Steve", "give Alex 1"));
        assertEquals("Please give a player and a valid amount: /crypto give [player] [amount]", as("Steve", "give Alex"));
        assertEquals(WALLET + "0.5 MineCoin", as("Steve", "amount"));
    }

    @Test
    void reloadReadsMessagesAnew() throws Exception {
        File messages = new File(dir, "plugins/MineCrypto/messages.yml");
        // Renames the coin in the copy the plug-in wrote into its data folder.
        Files.writeString(messages.toPath(), Files.readString(messages.toPath()).replace("MineCoin", "Nugget"));
        assertEquals("Configs Reloaded", as("Steve", "reload"));
        assertEquals(WALLET + "0.0 Nugget", as("Steve", "amount"));
        // With the file gone, a console reload restores the bundled messages, so the old name
        // returns.
        messages.delete();
        server.console("crypto reload");
        assertEquals(WALLET + "0.0 MineCoin", as("Steve", "amount"));
    }

    @Test
    void consoleTestLogsTheCoin() {
        List<String> log = new ArrayList<>();
        // The filter collects each message and, since add returns true, still lets it be logged.
        Bukkit.getLogger().setFilter(record -> log.add(record.getMessage()));
        server.console("crypto test");
        Bukkit.getLogger().setFilter(null);
        assertEquals(List.of("MineCoin"), log);
    }

    @Test
    void argumentsNeedTheirPermission() {
        assertTrue(as("Alex", "buy 1").startsWith("You do not have the required permissions to do that! If you"));
    }

    @Test
    void unknownArgumentIsSaid() {
        assertEquals("Unknown Argument(s)", as("Steve", "mine"));
    }

    @Test
    void timerMovesPriceAtOnceThenEveryPeriodAndRisesFromTheFloor() throws Exception {
        // Fresh data starts at 3000; the first tick moves the price at once, the next 35999 ticks
        // do not, and tick 36000 does, a period of 36000 ticks or 30 minutes at 20 ticks a second.
        assertEquals(3000, price());
        server.tick(1);
        int price = price();
        assertNotEquals(3000, price);
        server.tick(35_999);
        assertEquals(price, price());
        server.tick(1);
        assertNotEquals(price, price());
        assertEquals(price(), MC.getData().getInt("price"));
        server.console("stop");
        // Overwrites the file that stop just saved, so the restart begins at 500 and its first
        // move must land above 500 and at most 1500.
        Files.writeString(new File(dir, "plugins/MineCrypto/data.yml").toPath(), "price: 500\n");
        start();
        server.tick(1);
        assertTrue(price() > 500 && price() <= 1500);
    }
}
