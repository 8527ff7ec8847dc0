// Stand-in phone (a device, not rebuilt): runs the app as a phone would and prints its screen.
// mvn test -Dtest=PhoneLauncher -Dcontacts=stubs/phone/sample-contacts.txt -Dsim=FR
package standin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class PhoneLauncher {
    @Test
    public void run() throws Exception {
        StandInPhone.fillContacts(Files.readAllLines(Paths.get(System.getProperty("contacts", "stubs/phone/sample-contacts.txt"))));
        StandInPhone.setSimCountry(System.getProperty("sim", "FR"));
        // Permissions are granted up front, with no dialog as a phone would show.
        StandInPhone.grantContactsPermissions();
        System.out.print(StandInPhone.screen(StandInPhone.start().get()));
    }
}
