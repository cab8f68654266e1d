final class Cursor
{
	int x;
	int y;
	int visible;
}
