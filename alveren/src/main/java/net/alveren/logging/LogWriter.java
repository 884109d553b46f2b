package net.alveren.logging;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.alveren.file.FileAlerter;

/**
 * <p>Title: LogWriter</p>
 *
 * <p>Description: LogWriter/Logger, which provides several functionallitys.
 * Offers Support to time-structured-file-packaged-Logs or one huge log file.
 * Elaborate Message-Tag-Writer.
 * Message and specific Message-Printer.</p>
 */
public class LogWriter extends FileAlerter{

  private final String ERROR_PREFIX = "[!ERROR!]: ";
  private final String INFO_PREFIX = "[Info]: ";
  private final String WARNING_PREFIX = "[WARNING]: ";
  private final String WARNING_MSG_LWNC = "Tried to use a non-created LogWriter. Did you forgett createLogWriter()?";
  private PrintWriter logWriter;
  private boolean printToConsole = true;

  /**
   * Opens the log file below _path for appending, creating the directories and the file if needed.
   * With _timeStructure the log goes into a year_month sub directory and is named by month and day.
   *
   * @param _path String
   * @param _printToConsole boolean
   * @param _timeStructure boolean
   */
  public void createLogWriter(String _path, boolean _printToConsole, boolean _timeStructure){

    File mainDir = new File(_path+"/");
    File log = new File(mainDir.getPath()+"/", "logFile.txt");

    File subDir = null;

    if (_timeStructure) {
      subDir = new File(mainDir.getPath()+"/"+getFormattedMonthYear());
      log = new File(subDir.getPath()+"/", getFormattedFileDayMonth()+".txt");
    }

    try {
      if (!mainDir.exists()) {
        mainDir.mkdir();
      }

      if(_timeStructure) {
        if(!subDir.exists()){
          subDir.mkdir();
        }
      }

      if(!log.exists()) {
        logWriter = new PrintWriter(new FileWriter(log, true));
        logWriter.println("Logfile " + getFormattedFileDayMonth() + " created at "+getFormattedTime());
        logWriter.flush();
      } else {
        logWriter = new PrintWriter(new FileWriter(log, true));
      }
      printToConsole = _printToConsole;
    }
    catch (IOException e) {
      m_listenerManager.notifyListeners(this, FileAlerter.TYPE_EXCEPTION,"Error while creating Logfile: "+e.getMessage());
    }
  }
  /**
   * Prints an "Info-Message" into the log-file.
   * Message will be preceded by:<br>
   *   1. the time<br>
   *   2. the _originPrefix<br>
   *   3. "[Info]: "<br>
   * The message will also be printed to the *console*,<br>
   * if createLogWriter was called with _printToConsole set to true.
   *
   *
   *
   * Should be called like: <br>
   * myLogWriter.printInfoMessage("Msg", this.getClass().getName());
   *
   * @param _message String
   * @param _originPrefix String
   */
  public synchronized void printInfoMessage(String _message, String _originPrefix) {
    printInfoMessage(_message, _originPrefix, true);
  }

  /**
   * Prints an "Warning-Message" into the log-file.
   * Message will be preceded by:<br>
   *   1. the time<br>
   *   2. the _originPrefix<br>
   *   3. "[WARNING]: "<br>
   * The message will also be printed to the *console*,<br>
   * if createLogWriter was called with _printToConsole set to true.
   *
   * @param _message String
   * @param _originPrefix String
   */
  public synchronized void printWarningMessage(String _message, String _originPrefix) {
    printWarningMessage(_message, _originPrefix, true);
  }

  /**
   * Prints an "Error-Message" into the log-file.
   * Message will be preceded by:<br>
   *   1. the time<br>
   *   2. the _originPrefix<br>
   *   3. "[!ERROR!]: "<br>
   * The message will also be printed to the *console*,<br>
   * if createLogWriter was called with _printToConsole set to true.
   *
   * @param _message String
   * @param _originPrefix String
   */
  public synchronized void printErrorMessage(String _message, String _originPrefix) {
    printErrorMessage(_message, _originPrefix, true);
  }

  /**
   * same like printInfoMessage(String _message, String _originPrefix), but
   * with _showTime set to false only the Info-Prefix and _message are written to the log-file.
   *
   * @param _message String
   * @param _originPrefix String
   * @param _showTime boolean
   */
  public synchronized void printInfoMessage(String _message, String _originPrefix, boolean _showTime) {
    if (_showTime){
      if(printToConsole)
        cprintInfoMessage(_message, _originPrefix);

      if (!isCreated()) {
        cprintWarningMessage(WARNING_MSG_LWNC, "LogWriter");
        return;
      }
      logWriter.println(getFormattedTime() + "[" + _originPrefix + "]" + INFO_PREFIX + _message);
      logWriter.flush();
    } else{
      if(printToConsole)
        cprintInfoMessage(_message, _originPrefix, false);

      if (!isCreated()) {
        cprintWarningMessage(WARNING_MSG_LWNC, "LogWriter");
        return;
      }
      logWriter.println(INFO_PREFIX + _message);
      logWriter.flush();
    }
  }

  /**
   * same like printWarningMessage(String _message, String _originPrefix), but
   * with _showTime set to false the time is left out.
   *
   * @param _message String
   * @param _originPrefix String
   * @param _showTime boolean
   */
  public synchronized void printWarningMessage(String _message, String _originPrefix, boolean _showTime) {
    if (_showTime){
      if(printToConsole)
        cprintWarningMessage(_message, _originPrefix);

      if (!isCreated()) {
        cprintWarningMessage(WARNING_MSG_LWNC, "LogWriter");
        return;
      }
      logWriter.println(getFormattedTime() + "[" + _originPrefix + "]" + WARNING_PREFIX + _message);
      logWriter.flush();
    } else{
      if(printToConsole)
        cprintWarningMessage(_message, _originPrefix, false);

      if (!isCreated()) {
        cprintWarningMessage(WARNING_MSG_LWNC, "LogWriter");
        return;
      }
      logWriter.println("[" + _originPrefix + "]" + WARNING_PREFIX + _message);
      logWriter.flush();
    }
  }

  /**
   * same like printErrorMessage(String _message, String _originPrefix), but
   * with _showTime set to false the time is left out and the console only gets the Error-Prefix and _message.
   *
   * @param _message String
   * @param _originPrefix String
   * @param _showTime boolean
   */
  public synchronized void printErrorMessage(String _message, String _originPrefix, boolean _showTime) {
    if (_showTime){
      if(printToConsole)
        cprintErrorMessage(_message, _originPrefix);

      if (!isCreated()) {
        cprintWarningMessage(WARNING_MSG_LWNC, "LogWriter");
        return;
      }
        logWriter.println(getFormattedTime() + "[" + _originPrefix + "]" + ERROR_PREFIX + _message);
      }else{
        if(printToConsole)
          System.err.println(ERROR_PREFIX+_message);

        if (!isCreated()) {
          cprintWarningMessage(WARNING_MSG_LWNC, "LogWriter");
          return;
        }
        logWriter.println("[" + _originPrefix + "]" + ERROR_PREFIX + _message);
      }
    logWriter.flush();
  }

  public synchronized void cprintInfoMessage(String _message, String _originPrefix) {
    cprintInfoMessage(_message, _originPrefix, true);
  }

  public synchronized void cprintWarningMessage(String _message, String _originPrefix) {
    cprintWarningMessage(_message, _originPrefix, true);
  }

  public synchronized void cprintErrorMessage(String _message, String _originPrefix) {
    cprintErrorMessage(_message, _originPrefix, true);
  }

  /**
   * Prints an Info-Message to the console only, optionally preceded by the time.
   *
   *
   * Should be called like: <br>
   * myLogWriter.cprintInfoMessage("Msg", this.getClass().getName());
   *
   * @param _message String
   * @param _originPrefix String
   * @param _showTime boolean
   */
  public synchronized void cprintInfoMessage(String _message, String _originPrefix, boolean _showTime) {
    if (_showTime){
      System.out.println(getFormattedTime() + "[" + _originPrefix + "]" + INFO_PREFIX + _message);
    } else{
      System.out.println("[" + _originPrefix + "]" + INFO_PREFIX + _message);
    }
  }

  /**
   * Prints a Warning-Message to the console only, optionally preceded by the time.
   *
   * @param _message String
   * @param _originPrefix String
   * @param _showTime boolean
   */
  public synchronized void cprintWarningMessage(String _message, String _originPrefix, boolean _showTime) {
    if (_showTime){
      System.out.println(getFormattedTime() + "[" + _originPrefix + "]" + WARNING_PREFIX + _message);
    } else{
      System.out.println("[" + _originPrefix + "]" + WARNING_PREFIX + _message);
    }
  }

  /**
   * Prints an Error-Message to the error console only, optionally preceded by the time.
   *
   * @param _message String
   * @param _originPrefix String
   * @param _showTime boolean
   */
  public synchronized void cprintErrorMessage(String _message, String _originPrefix, boolean _showTime) {
    if (_showTime){
      System.err.println(getFormattedTime() + "[" + _originPrefix + "]" + ERROR_PREFIX + _message);
    } else{
      System.err.println("[" + _originPrefix + "]" + ERROR_PREFIX + _message);
    }
  }

  public synchronized void closeLogWriter() {
    logWriter.close();
    logWriter = null;
  }

  public boolean isCreated() {
    if (logWriter != null)
      return true;
    else
      return false;
  }

  private String getFormattedTime() {
    SimpleDateFormat format= new SimpleDateFormat("[HH:mm:ss]");
    return format.format(Calendar.getInstance().getTime());
  }

  private String getFormattedFileDayMonth() {
    SimpleDateFormat format= new SimpleDateFormat("MM_dd");
    return format.format(Calendar.getInstance().getTime());
  }

  private String getFormattedMonthYear() {
    SimpleDateFormat format= new SimpleDateFormat("yyyy_MM");
    return format.format(Calendar.getInstance().getTime());
  }
}
