/*
 * Registration set up with Config.SignUpWorkshop and the account type "workshop".
 */
package com.jalriren.drive;

import com.jalriren.drive.Helpers.Config;

public class WorkshopRegistration extends Registration {
    public WorkshopRegistration() {
        super(Config.SignUpWorkshop, "workshop");
    }
}
