package unnamed;

/**
 * A slot of the exchange list (ExchangeListLayout keeps them, nothing reads their content).
 */
public final class ExchangeSlot {
}
