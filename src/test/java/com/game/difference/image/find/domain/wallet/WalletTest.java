/*
 * Checks the wallet's balance rules: a new wallet starts at 100 coins, a spend larger than the
 * balance is refused and leaves the balance alone, and the balance carries over to a new Wallet
 * built on the same context.
 */
package com.game.difference.image.find.domain.wallet;

import com.game.difference.image.find.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WalletTest extends Host {

    @Test
    public void spendingBelowThePriceIsRefusedAndKeepsTheBalance() {
        Wallet wallet = new Wallet(RuntimeEnvironment.getApplication());
        assertFalse(wallet.trySpendTwoHundred());
        assertEquals(100, wallet.getCoins());
        wallet.addFiftyCoins();
        wallet.addFiftyCoins();
        assertTrue(wallet.trySpendTwoHundred());
        assertFalse(wallet.trySpendFifty());
        // After 100 + 50 + 50 - 200 the balance is 0, and a second Wallet also reads 0, so the
        // balance is stored, not held only in the object.
        assertEquals(0, new Wallet(RuntimeEnvironment.getApplication()).getCoins());
    }
}
