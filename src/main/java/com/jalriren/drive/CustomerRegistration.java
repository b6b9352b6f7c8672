/*
 * Customer sign-up: the shared form, posted to the customer URL and saved as type "user".
 */
package com.jalriren.drive;

import com.jalriren.drive.Helpers.Config;

public class CustomerRegistration extends Registration {
    public CustomerRegistration() {
        super(Config.SignUpCustomer, "user");
    }
}
