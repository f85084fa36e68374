/*
 * Handles the crypto command. Console senders may use "test" or "reload", while a player's first
 * argument picks help, amount, price, buy, sell, give or reload, and each of these is gated by
 * checkPerms. Coin balances are doubles kept under "players.<uuid>" through MC.getData();
 * getPlayerCoins reads them, and addPlayerCoins and subtractPlayerCoins rewrite them. Money moves
 * through MC.getEconomy(), valued at the integer price from MC.getCryptoTimers(). Typed amounts go
 * through isValidAmount before any balance is checked or changed.
 */
package com.bralatra.MineCrypto;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class CryptoCurrency implements CommandExecutor  {

    /**
     * Every path returns true, so the server never falls back to printing the command's usage
     * text.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        String coins = MC.getMsgData().getString("coins");
        // The console branch does not return, but a console sender fails the Player check below,
        // so nothing else runs for it.
        if (sender instanceof ConsoleCommandSender && args.length > 0) {
            if (args[0].equals("test")) {
                Bukkit.getLogger().info(coins);
            } else if (args[0].equals("reload")) {
                // The plugin is looked up by the name "MineCrypto" and cast to MC before its
                // reload is called.
                MC main = (MC) Bukkit.getPluginManager().getPlugin("MineCrypto");
                main.reload();
                Bukkit.getLogger().info("Configs Reloaded");
            }
        }
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (args.length == 0) {
                player.sendMessage(ChatColor.RED + "=========================");
                player.sendMessage(ChatColor.GOLD + "MineCrypto - v" + MC.getPlugin().getDescription().getVersion());
                player.sendMessage(ChatColor.YELLOW + "Author: PluginDev");
                player.sendMessage(ChatColor.YELLOW + "Please use " + ChatColor.ITALIC + "/crypto help"
                        + ChatColor.RESET + ChatColor.YELLOW + " for help!");
                player.sendMessage(ChatColor.RED + "=========================");
            } else if (args[0].equals("help") && checkPerms(CryptoCommand.HELP, player)) {
                player.sendMessage(ChatColor.RED + "=========================");
                player.sendMessage(ChatColor.GOLD.toString() + ChatColor.BOLD + "Arguments:");
                player.sendMessage("");
                player.sendMessage(ChatColor.YELLOW + "help - Shows a list of arguments");
                player.sendMessage(ChatColor.YELLOW +
                        "amount - Shows the amount of " + ChatColor.ITALIC + coins + ChatColor.RESET + ChatColor.YELLOW + " you have");
                player.sendMessage(ChatColor.YELLOW +
                        "price - Shows the current price of a " + ChatColor.ITALIC + coins);
                player.sendMessage(ChatColor.YELLOW +
                        "buy [amount] - Buy a certain amount of " + ChatColor.ITALIC + coins);
                player.sendMessage(ChatColor.YELLOW +
                        "sell [amount] - Sell a certain amount of " + ChatColor.ITALIC + coins);
                player.sendMessage(ChatColor.YELLOW +
                        "give [player] [amount] - Give a player a specific amount of " + ChatColor.ITALIC + coins);
                player.sendMessage(ChatColor.YELLOW + "reload - Reload configuration");
                player.sendMessage("");
                // The example value is nextDouble in [0,1) times nextInt(10) in 0..9, so it falls
                // in [0,9). For instance, 0.5 × 4 shows 2.0, and a roll of 0 shows 0.0.
                player.sendMessage(ChatColor.YELLOW + "" + ChatColor.ITALIC +
                        coins + ChatColor.RESET + ChatColor.YELLOW +
                        " can be split (ex. " + (new Random().nextDouble() * new Random().nextInt(10)) + ")");
                player.sendMessage(ChatColor.RED + "=========================");
            } else if (args[0].equals("amount") && checkPerms(CryptoCommand.AMOUNT, player)) {

                // If the player has no entry yet, getPlayerCoins may create one with the value 0
                // before reporting it.
                player.sendMessage(ChatColor.YELLOW + "[CryptoWallet] You have " + getPlayerCoins(player) + ChatColor.ITALIC + " " + coins);

            } else if (args[0].equals("price") && checkPerms(CryptoCommand.PRICE, player)) {

                player.sendMessage(ChatColor.YELLOW + MC.getMsgData().getString("prc-a"));
                // The "prc-b" message template gets %currency% replaced by the italic coin name
                // and %price% replaced by the current integer price.
                player.sendMessage(ChatColor.YELLOW + MC.getMsgData().getString("prc-b")
                        .replaceAll("%currency%", (ChatColor.ITALIC + coins + ChatColor.RESET + ChatColor.YELLOW))
                        .replaceAll("%price%", MC.getCryptoTimers().getPrice() + ""));

            } else if (args[0].equals("buy") && checkPerms(CryptoCommand.BUY, player)) {
                // The length check comes first so that args[1] is only read when it exists.
                // isValidAmount rejects text that is not a number, negative values, infinity and
                // NaN, since NaN >= 0 is false.
                if (args.length >= 2 && isValidAmount(args[1])) {
                    // The cost is price × amount. For example, at a price of 3000, buying 0.5
                    // needs a balance of at least 1500. An amount of 0 passes and costs nothing.
                    if (MC.getEconomy().getBalance(player) >= (MC.getCryptoTimers().getPrice() * Double.parseDouble(args[1]))) {
                        // Money is withdrawn before coins are credited, and the same cost
                        // expression is used again for the withdrawal and for %money%.
                        MC.getEconomy().withdrawPlayer(player, MC.getCryptoTimers().getPrice() * Double.parseDouble(args[1]));
                        addPlayerCoins(player, Double.parseDouble(args[1]));
                        player.sendMessage(ChatColor.YELLOW + "[" + MC.getPlugin().getName() + "] " + MC.getMsgData().getString("tra-b")
                                .replace("%amount%", args[1])
                                .replace("%currency%", (ChatColor.ITALIC + coins + ChatColor.RESET + ChatColor.YELLOW))
                                .replace("%money%", (MC.getCryptoTimers().getPrice() * Double.parseDouble(args[1])) + ""));
                    } else {
                        player.sendMessage(ChatColor.RED + MC.getMsgData().getString("ins-f-error"));
                    }
                } else {
                    player.sendMessage(ChatColor.RED + MC.getMsgData().getString("uns-a-error"));
                }

            } else if (args[0].equals("sell") && checkPerms(CryptoCommand.SELL, player)) {

                if (args.length >= 2 && isValidAmount(args[1])) {
                    // Selling needs at least the requested coins. Because of this check, the
                    // subtract call below always finds enough coins.
                    if (getPlayerCoins(player) >= Double.parseDouble(args[1])) {
                        subtractPlayerCoins(player, Double.parseDouble(args[1]));
                        // The payout is price × amount. For example, selling 2 coins at 3000
                        // deposits 6000.
                        MC.getEconomy().depositPlayer(player, MC.getCryptoTimers().getPrice() * Double.parseDouble(args[1]));
                        player.sendMessage(ChatColor.YELLOW + "[" + MC.getPlugin().getName() + "] " + MC.getMsgData().getString("tra-s")
                                .replace("%amount%", args[1])
                                .replace("%currency%", (ChatColor.ITALIC + coins + ChatColor.RESET + ChatColor.YELLOW))
                                .replace("%money%", ((MC.getCryptoTimers().getPrice() * Double.parseDouble(args[1])) + "")));
                    } else {
                        player.sendMessage(ChatColor.RED + MC.getMsgData().getString("ins-c-error"));
                    }
                } else {
                    player.sendMessage(ChatColor.RED + MC.getMsgData().getString("uns-a-error"));
                }

            } else if (args[0].equals("give") && checkPerms(CryptoCommand.GIVE, player)) {
                // Give needs three arguments: args[1] is the recipient's name and args[2] is the
                // amount.
                if (args.length >= 3 && isValidAmount(args[2])) {
                    // The null check short-circuits before isOnline is called. The recipient is
                    // looked up by name again for each use below.
                    if (Bukkit.getPlayer(args[1]) != null && Bukkit.getPlayer(args[1]).isOnline()) {
                        if (getPlayerCoins(player) >= Double.parseDouble(args[2])) {
                            // The sender is debited before the recipient is credited. Giving to
                            // yourself nets out: with 5 coins, giving 2 to yourself goes to 3,
                            // then back to 5.
                            subtractPlayerCoins(player, Double.parseDouble(args[2]));
                            addPlayerCoins(Bukkit.getPlayer(args[1]), Double.parseDouble(args[2]));
                            Bukkit.getPlayer(args[1]).sendMessage(ChatColor.YELLOW + "[" + MC.getPlugin().getName() + "] " + MC.getMsgData().getString("tra-r")
                                    .replace("%amount%", args[2])
                                    .replace("%currency%", (ChatColor.ITALIC + coins + ChatColor.RESET + ChatColor.YELLOW))
                                    .replace("%player%", player.getDisplayName()));
                            player.sendMessage(ChatColor.YELLOW + "[" + MC.getPlugin().getName() + "] " + MC.getMsgData().getString("tra-g")
                                    .replace("%amount%", args[2])
                                    .replace("%currency%", (ChatColor.ITALIC + coins + ChatColor.RESET + ChatColor.YELLOW))
                                    .replace("%player%", args[1]));
                        } else {
                            player.sendMessage(ChatColor.RED + MC.getMsgData().getString("ins-c-error"));
                        }
                    } else {
                        player.sendMessage(ChatColor.RED + MC.getMsgData().getString("off-p-error"));
                    }
                } else {
                    player.sendMessage(ChatColor.RED + MC.getMsgData().getString("uns-pa-error"));
                }

            } else if (args[0].equals("reload") && checkPerms(CryptoCommand.RELOAD, player)) {

                MC main = (MC) Bukkit.getPluginManager().getPlugin("MineCrypto");
                main.reload();
                player.sendMessage(ChatColor.YELLOW + "Configs Reloaded");

            } else if (!args[0].matches("help|amount|price|buy|sell|give|reload")) {
                player.sendMessage(ChatColor.RED + "Unknown Argument(s)");
            }
        }
        return true;
    }
    /**
     * Reads the stored double for the player's UUID. If that read throws NullPointerException, the
     * key is set to 0 and read again.
     */
    private double getPlayerCoins(Player player) {
        double coins;
        try {
            coins = MC.getData().getDouble("players." + player.getUniqueId());
        } catch (NullPointerException e) {
            MC.getData().set("players." + player.getUniqueId(), 0);
            coins = MC.getData().getDouble("players." + player.getUniqueId());
        }
        return coins;
    }

    /**
     * An amount is accepted if it is zero or positive and finite. Fractions such as 0.25 are
     * allowed.
     */
    private boolean isValidAmount(double amount) {
        return amount >= 0 && !Double.isInfinite(amount);
    }

    /**
     * Parses the text and applies the numeric rule. Unparseable text returns false instead of
     * throwing.
     */
    private boolean isValidAmount(String amount) {
        try {
            return isValidAmount(Double.parseDouble(amount));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Reads the current balance and writes back the sum, so a missing entry counts as 0.
     */
    private void addPlayerCoins(Player player, double amount) {
        MC.getData().set("players." + player.getUniqueId(), (getPlayerCoins(player) + amount));
    }

    /**
     * Returns false and leaves the balance unchanged when the amount is larger than the balance.
     * Otherwise it writes back the reduced balance.
     */
    private boolean subtractPlayerCoins(Player player, double amount) {
        if (getPlayerCoins(player) >= amount) {
            MC.getData().set("players." + player.getUniqueId(), (getPlayerCoins(player) - amount));
            return true;
        }
        return false;
    }

    /**
     * A player passes with either the subcommand's own "crypto.cmd.<name>" permission or
     * "crypto.*". Each failing case breaks out to a shared denial message and returns false.
     */
    private boolean checkPerms(CryptoCommand type, Player player) {
        switch (type) {
            case HELP:
                if (player.hasPermission("crypto.cmd.help") || player.hasPermission("crypto.*")) {
                    return true;
                }
                break;
            case AMOUNT:
                if (player.hasPermission("crypto.cmd.amount") || player.hasPermission("crypto.*")) {
                    return true;
                }
                break;
            case PRICE:
                if (player.hasPermission("crypto.cmd.price") || player.hasPermission("crypto.*")) {
                    return true;
                }
                break;
            case BUY:
                if (player.hasPermission("crypto.cmd.buy") || player.hasPermission("crypto.*")) {
                    return true;
                }
                break;
            case SELL:
                if (player.hasPermission("crypto.cmd.sell") || player.hasPermission("crypto.*")) {
                    return true;
                }
                break;
            case GIVE:
                if (player.hasPermission("crypto.cmd.give") || player.hasPermission("crypto.*")) {
                    return true;
                }
                break;
            case RELOAD:
                if (player.hasPermission("crypto.cmd.reload") || player.hasPermission("crypto.*")) {
                    return true;
                }
                break;
        }
        player.sendMessage(ChatColor.RED + "You do not have the required permissions to do that! " + 
            "If you believe this is an error, please contact your Administrator.");
        return false;
    }

}
