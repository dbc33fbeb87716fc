// Stand-in for Vault's EconomyResponse: the result of a payment, which LootPlayer does not read.
package net.milkbowl.vault.economy;

public class EconomyResponse {
}
