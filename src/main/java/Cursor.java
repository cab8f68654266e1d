// The hammer on the play map
final class Cursor
{
	int x;
	int y;
	int visible;
}
