package com.bralatra.MineCrypto;

/**
 * An enum of commands
 *
 */
public enum CryptoCommand {
    HELP, AMOUNT, PRICE, BUY, SELL, GIVE, RELOAD
}
