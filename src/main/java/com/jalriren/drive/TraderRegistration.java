/*
 * Registration set up with Config.SignUpTrader and the account type "trader".
 */
package com.jalriren.drive;

import com.jalriren.drive.Helpers.Config;

public class TraderRegistration extends Registration {
    public TraderRegistration() {
        super(Config.SignUpTrader, "trader");
    }
}
