package Firefox;

public class Main {
	//the java launcher refuses an Application subclass as main class, so this one starts it
	public static void main(String[] args) {
		new BackupFf().run();
	}
}
