/*
 * Measures how fast the user types on the phone. One Form shows the instructions, a three-page
 * guide and the results, and a TextBox collects the typed text. commandAction is the single
 * listener for both screens and moves between them by adding and removing commands on the form.
 * The go command stores a start time; the stop command reads the TextBox length and a second
 * timestamp, then appends the characters, seconds and characters per second, and the repeat
 * command calls Init to rebuild the start screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet implements CommandListener {

    private Form form = new Form("Test App");

    private Command exitCommand;
    private Command repeatCommand;
    private Command goCommand;
    private Command textCommand;
    private Command stopCommand;
    private Command nextCommand;
    /**
     * A new empty TextBox replaces this on each go command, so text from an earlier run is not
     * carried over; stop reads its size and string.
     */
    static TextBox textBox=null;

    /**
     * Start and stop timestamps keep only the low 32 bits of currentTimeMillis; their int
     * difference still gives the elapsed milliseconds while a run is shorter than about 24 days.
     */
    public static int strt = 0;
    public static int stp = 0;
    public static int result = 0;
    /**
     * Current guide page, kept between visits to the guide; the code keeps it between 1 and 3.
     */
    public static int nomText = 1;

    Display display;

    public Main() {
        Init();
    }

    /**
     * Runs from the constructor and again on repeat, so it appends the intro text and creates a
     * new set of Command objects each time; callers clear the form first, and commandAction
     * matches commands by identity against these new instances.
     */
    public void Init() {

        form.append("Telefonda qanchalik tez yozishingizni bilmoqchimisiz? Unda Функция=>Sinash ni bosing.");

        exitCommand = new Command("Chiqish", Command.BACK, 4);
        repeatCommand = new Command("Qayta", Command.OK, 2);
        goCommand=  new Command("Sinash", Command.OK, 3);
        textCommand=  new Command("Matn", Command.OK, 3);
        stopCommand=  new Command("To'xta", Command.EXIT, 1);
        nextCommand = new Command("Yangi", Command.BACK, 4);

        form.addCommand(exitCommand);
        form.addCommand(goCommand);
        form.addCommand(textCommand);
        form.setCommandListener(this);
        form.setTitle("Yozuv tezligi");

    }


    /**
     * Appends the page for 1, 2 or 3 without clearing the form, and appends nothing for any other
     * value, so callers delete the form contents first.
     */
    public void Matn(int nomText1) {
        if (nomText1 == 1) {
            form.setTitle("1-Qo'llanma");
            form.append("Ushbu dastur mobilsoft.example saytidan olingan.");
            form.append("Siz ushbu dastur yordamida telefonda qanchalik tez yozaolishingizni bilib olishingiz mumkin.\n");
            form.append("Bu juda ham oson\n\n");
        }
        if (nomText1 == 2) {
            form.setTitle("2-Qo'llanma");
            form.append("Buning uchun dasturga kirib Функция=>Tekshirish ni bosasiz.");
            form.append("Keyin ekraningizga matn yozish uchun joy chiqadi\n");
            form.append("Keyin o'sha yerga qo'lingizdan kelgancha tez yozasizda To'xtani bosasiz. Shunda dastur sizga qanchalik tez yozganizni ko'rsatib beradi. ");
        }
        if (nomText1 == 3) {
            form.setTitle("3-Qo'llanma");
            form.append("Yana siz ushbu dastur yordamida do'stlariz bilan musobaqalashishingiz mumkin.\n");
            form.append("Tarjimon: Karim Aliyev\n");
            form.append("Sayt: mobilsoft.example");
        }


    }

    public void startApp() {
        display = Display.getDisplay(this);
        display.setCurrent(form);

    }
    public void pauseApp() {}
    public void destroyApp(boolean unconditional) {
        form=null;
    }

    public void commandAction(Command c, Displayable s) {

        if (c == goCommand) {
            // Taken before the TextBox is shown, so the setup time counts toward the measured run.
            strt = (int) System.currentTimeMillis();
            form.deleteAll();
            form.removeCommand(goCommand);
            form.removeCommand(nextCommand);
            form.removeCommand(textCommand);
            
            textBox = new TextBox("Matn","",1024,TextField.ANY);
            textBox.setCommandListener(this);
            textBox.addCommand(stopCommand);
            display.setCurrent(textBox);
            
        }
        if (c == stopCommand) {
            display.setCurrent(form);
            form.removeCommand(goCommand);
            form.addCommand(exitCommand);
            form.setTitle("Yozuv tezligi");
            form.append("Bo'ldimi, charchadizmi?");
            // textBox.size() is 0 when nothing was typed; this branch also keeps the rate step below
            // from dividing by a zero-length text.
            if (textBox.size()>0) {
            form.append("Natijalar:");
            form.append("" + textBox.size() + " ta belgi\n");
            stp = (int) System.currentTimeMillis();
            // Whole seconds by integer division; a run shorter than 1000 ms counts as 1 second,
            // so the next line never divides by zero. Example: strt=1000, stp=13500 gives 12.
            result = Math.max((stp-strt)/1000, 1);
            form.append("" + result + "  sekuntda\n");
            // Reuses result for characters per second times 100, truncated, which gives two
            // decimals after the next line; e.g. 50 characters over 12 seconds gives 416, then
            // 4.16.
            result = (int)((float)textBox.size()/result*100);
            float fres = (float) result / 100;
            form.append("" + fres + "  belgi/sekundiga yozdiz\n");
            form.append("Sizning matiningiz:\n");
            form.append(textBox.getString());
            }
            else
	    form.append("Hech qanday belgi yo'qku\n");
	    // Runs after both the results and the empty-text message, so repeat is offered after every
	    // stop.
	    form.addCommand(repeatCommand);

        }
        if (c == repeatCommand) {
            form.deleteAll();
            form.removeCommand(repeatCommand);
            form.removeCommand(exitCommand);
            Init();
        }
        // Hides the start commands and shows the page nomText holds, so reopening the guide
        // resumes the last page viewed.
        if (c == textCommand) {
            form.deleteAll();
            form.removeCommand(repeatCommand);
            form.removeCommand(exitCommand);
            form.removeCommand(textCommand);
            form.addCommand(nextCommand);
            Matn(nomText);
        }
        if (c == nextCommand) {
            // Cycles the page 1, 2, 3, then back to 1.
            nomText++;
            if(nomText == 4) nomText = 1;
            form.deleteAll();
            Matn(nomText);
        }

        if (c == exitCommand) {
            // destroyApp clears the form reference; notifyDestroyed then tells the platform the
            // MIDlet has ended.
            destroyApp(true);
            notifyDestroyed();
        }

    }



}
