/* Stand-in for a Bukkit server with a Vault economy: runs one plug-in, its tasks and console lines. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<Runnable, long[]> tasks = new HashMap<>();
    private final Economy economy = new Economy();
    private final JavaPlugin plugin;
    private long ticks;

    // Enables the plug-in of a jar or classes folder, with its data folder root/plugins/<name>/
    public Server(File jar, File root) throws Exception {
        Bukkit.server = this;
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(
                new InputStreamReader(loader.findResource("plugin.yml").openStream()));
        for (Object name : ((Map<?, ?>) yml.get("commands")).keySet()) {
            commands.put(name.toString(), new Command());
        }
        plugin = (JavaPlugin) loader.loadClass(yml.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(new PluginDescriptionFile(yml), new File(root, "plugins/" + yml.getString("name")));
        plugin.onEnable();
    }

    public JavaPlugin getPlugin(String name) {
        return plugin.getName().equals(name) ? plugin : null;
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public <T> T load(Class<T> service) {
        return service.isInstance(economy) ? service.cast(economy) : null;
    }

    /**
     * The owner is ignored and no BukkitTask is returned, unlike Bukkit's scheduler.
     */
    public void runTaskTimer(JavaPlugin owner, Runnable task, long delay, long period) {
        tasks.put(task, new long[] {ticks + delay, period});
    }

    public void tick(long count) {
        for (; count > 0; count--, ticks++) {
            tasks.forEach((task, next) -> {
                if (next[0] <= ticks) {
                    next[0] += next[1];
                    task.run();
                }
            });
        }
    }

    private void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        Command command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command");
            return;
        }
        try {
            // The executor's result is ignored, whereas Bukkit sends the plugin.yml usage message
            // when it returns false.
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while running this command");
            e.printStackTrace();
        }
    }

    // Runs one console line; false once the server has stopped
    public boolean console(String line) {
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "stop":
                    plugin.onDisable();
                    return false;
                case "join":
                    Player player = new Player(words[1], Arrays.asList(words).subList(3, words.length));
                    players.put(words[1].toLowerCase(), player);
                    economy.depositPlayer(player, Double.parseDouble(words[2]));
                    break;
                case "as":
                    dispatch(online(words[1]), line.trim().split(" +", 3)[2]);
                    break;
                case "balance":
                    System.out.println(words[1] + " has " + economy.getBalance(online(words[1])));
                    break;
                default:
                    dispatch(new ConsoleCommandSender(), line);
            }
        } catch (RuntimeException e) {
            System.out.println("Could not run \"" + line + "\": " + e.getMessage());
        }
        return true;
    }

    private Player online(String name) {
        return Objects.requireNonNull(getPlayer(name), name + " is not online");
    }

    // Arguments: the plug-in's jar. Ticks 20 times a second, caught up on this thread before each console line
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args[0]), new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        long start = System.currentTimeMillis();
        String line;
        do {
            line = in.readLine();
            server.tick((System.currentTimeMillis() - start) / 50 + 1 - server.ticks);
        } while (server.console(line == null ? "stop" : line));
        System.exit(0);
    }
}
