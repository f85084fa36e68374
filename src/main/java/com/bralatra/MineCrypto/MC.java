/*
 * Enables the plug-in by storing itself, the Vault economy and the data.yml and messages.yml
 * configurations in static fields, then building Timers and the crypto command executor, which
 * reach shared state through the static getters. On disable the in-memory data is written back to
 * data.yml, so values kept there outlast a restart.
 */
package com.bralatra.MineCrypto;

import java.io.File;
import java.io.IOException;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class MC extends JavaPlugin {

    private static MC plugin;
    private static YamlConfiguration data;
    private static YamlConfiguration msgData;
    private static Timers cryptoTimers;
    private static Economy economy;

    @Override
    public void onEnable() {
        plugin = this;
        // Null when no Economy provider is registered with Bukkit.
        economy = Bukkit.getServicesManager().load(Economy.class);
        // A missing data.yml gives an empty configuration on a first start.
        data = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "data.yml"));
        reload();
        cryptoTimers = new Timers();
        getCommand("crypto").setExecutor(new CryptoCurrency());
    }

    @Override
    public void onDisable() {
        try {
            data.save(new File(getDataFolder(), "data.yml"));
        } catch (IOException e) {
            Bukkit.getLogger().severe("Could not save data.yml: " + e.getMessage());
        }
    }

    /**
     * Copies the bundled default only when the file is absent, so edits are kept and a deleted
     * file is restored on the next call.
     */
    public void reload() {
        File messages = new File(getDataFolder(), "messages.yml");
        if (!messages.exists()) {
            saveResource("messages.yml", false);
        }
        msgData = YamlConfiguration.loadConfiguration(messages);
    }

    public static MC getPlugin() {
        return plugin;
    }

    public static YamlConfiguration getData() {
        return data;
    }

    public static YamlConfiguration getMsgData() {
        return msgData;
    }

    public static Timers getCryptoTimers() {
        return cryptoTimers;
    }

    public static Economy getEconomy() {
        return economy;
    }
}
