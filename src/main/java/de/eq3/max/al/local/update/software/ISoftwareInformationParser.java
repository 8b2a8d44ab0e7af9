/*
 * Turns a list of string values into an ISoftwareInformation.
 */
package de.eq3.max.al.local.update.software;

import de.eq3.max.al.core.admin.software.ISoftwareInformation;

import java.util.List;

public interface ISoftwareInformationParser {

    public ISoftwareInformation parseSoftwareInformationList(List<String> values);

}
