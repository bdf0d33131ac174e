package unnamed;

import java.io.Serializable;

/**
 * The user's VIP state; nothing of it is read.
 */
public final class VipInfo implements Serializable {
}
