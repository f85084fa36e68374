/* Stand-in for Vault's Economy, offered by the stand-in Server: balances kept in memory. */
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class Economy {

    private final Map<UUID, Double> balances = new HashMap<>();

    public double getBalance(Player player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }

    /**
     * Returns nothing here, unlike Vault's, which returns an EconomyResponse.
     */
    public void withdrawPlayer(Player player, double amount) {
        if (getBalance(player) >= amount) {
            depositPlayer(player, -amount);
        }
    }

    public void depositPlayer(Player player, double amount) {
        balances.merge(player.getUniqueId(), amount, Double::sum);
    }
}
