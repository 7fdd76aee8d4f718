package oracle.ops.mgmt.nls;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The messages of one facility, read from the properties resource of that name in this package.
 */
public class MessageBundle
{
  private final String m_facility;
  private final ResourceBundle m_bundle;

  private MessageBundle(String facility)
  {
    m_facility = facility;
    m_bundle = ResourceBundle.getBundle(MessageBundle.class.getPackageName() + "." + facility);
  }

  public static MessageBundle getMessageBundle(String facility)
  {
    return new MessageBundle(facility);
  }

  /**
   * The text of id with {0} and on filled from args; with showId the facility and id lead it.
   */
  public String getMessage(String id, boolean showId, String[] args)
  {
    String text = MessageFormat.format(m_bundle.getString(id), (Object[])args);
    return showId ? m_facility + "-" + id + ": " + text : text;
  }

  public String getMessage(String id, boolean showId)
  {
    return getMessage(id, showId, new String[0]);
  }
}
