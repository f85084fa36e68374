/*
 * Keeps an integer coin price, loaded from the "price" key (3000 if reading it throws
 * NullPointerException). A scheduled task moves the price randomly every 36000 ticks and writes it
 * back under "price".
 */
package com.bralatra.MineCrypto;

import java.util.Random;

import org.bukkit.Bukkit;

public class Timers {

    private Random random = setupRandom();
    private int price;

    public Timers() {
        try {
            price = MC.getData().getInt("price");
        } catch (NullPointerException e) {
            price = 3000;
            MC.getData().set("price", 3000);
        }
        // Periodically move the price up or down by a random amount, never below 500 on a drop
        Bukkit.getScheduler().runTaskTimer(MC.getPlugin(), new Runnable() {
 
            @Override
            public void run() {
                if (random.nextBoolean() || price <= 500) {
                    price += random.nextInt(1000) + 1;
                } else {
                    // This line is only reached when the price is above 500, so nextInt gets a
                    // positive bound. For example, at 800 the drop is 1 to 300, leaving 500 to
                    // 799.
                    price =  price - (random.nextInt(price - 500) + 1);
                }
                MC.getData().set("price", price);
            }
 
        }, 0L, 36000L);
    }

    public int getPrice() {
        return price;
    }

    private Random setupRandom() {
        Random random = new Random();
        random.setSeed(random.nextLong());
        return random;
    }
}
